/*
 * Shows the info screen inside MainActivity, setting the toolbar title while attached and opening
 * the terms screen when the terms row is tapped.
 */
package com.brinotor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class AppInfo extends Fragment {
    View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Casts the host to MainActivity, so this fragment can only be attached to that activity.
        super.onCreate(savedInstanceState);
        ((MainActivity) getActivity()).toolBarTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).toolBarSubTitle.setVisibility(View.GONE);
        ((MainActivity)getActivity()).toolBarTitle.setText("App Info");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_more, container, false);

        // The terms row hands a new TermsAndConditions fragment to the host's loadFragment.
        view.findViewById(R.id.termsLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)getActivity()).loadFragment(new TermsAndConditions(),true);
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDetach() {
        // On detach the title stays visible and the subtitle hidden, the same state onCreate set.
        super.onDetach();
        ((MainActivity) getActivity()).toolBarTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).toolBarSubTitle.setVisibility(View.GONE);
    }


}
