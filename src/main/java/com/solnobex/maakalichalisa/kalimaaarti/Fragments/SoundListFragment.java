/*
 * Inflates a screen holding a RecyclerView and fills it with the shared sound list through
 * SoundsAdapter. The list uses a vertical linear layout, and a shadow is drawn under each row.
 */
package com.solnobex.maakalichalisa.kalimaaarti.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solnobex.maakalichalisa.kalimaaarti.Adapters.SoundsAdapter;
import com.solnobex.maakalichalisa.kalimaaarti.Databases.SoundItemProvider;
import com.solnobex.maakalichalisa.kalimaaarti.R;

public class SoundListFragment extends Fragment {
    /**
     * Set in onCreateView so that setUpList can find the list inside it.
     */
    View root;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_list_of_sounds,container,false);

        // Must run after root is inflated, because setUpList looks up the RecyclerView inside
        // root.
        setUpList();

        return root;
    }

    private void setUpList() {
        RecyclerView soundList = (RecyclerView) root.findViewById(R.id.rvSounds);
        // The adapter gets the provider's shared list. Its row 0 shows the settings button instead
        // of the first item.
        SoundsAdapter soundsAdapter = new SoundsAdapter(getContext(), SoundItemProvider.getSoundItems());
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());

        soundList.setAdapter(soundsAdapter);
        soundList.setLayoutManager(layoutManager);
        // A new decorator is added to each freshly inflated list, so shadows are not stacked twice
        // on the same view.
        soundList.addItemDecoration(new SoundsAdapter.VerticalSpaceDecorator(ContextCompat.getDrawable(getContext(), R.drawable.shadow)));
    }
}
