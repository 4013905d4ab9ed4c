/*
 * Shows the profile, or the login and sign-up buttons, depending on whether a userId is stored.
 * When there is one, it requests the profile and fills name, mobile and email on a true success
 * flag; otherwise those views keep their layout text. The toolbar title is turned on in onCreate
 * and turned off again in onDetach.
 */
package com.brinotor;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brinotor.Retrofit.Api;
import com.brinotor.Utility.Config;
import com.brinotor.Utility.SharedPreferenceUtility;
import com.brinotor.datamodel.UserProfileResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The signed-in user's profile; without a user, the login and sign-up buttons.
 */
public class ProfileFragment extends Fragment {
    /**
     * The inflated root, kept so findViewById works on this layout.
     */
    private View view;
    private TextView nameText, mobileText, emailText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MainActivity) getActivity()).toolBarTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).toolBarSubTitle.setVisibility(View.GONE);
        ((MainActivity) getActivity()).toolBarTitle.setText("Profile");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_profile, container, false);
        nameText = view.findViewById(R.id.profileName);
        mobileText = view.findViewById(R.id.profileMobile);
        emailText = view.findViewById(R.id.profileEmail);

        view.findViewById(R.id.profileLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Config.moveTo(getActivity(), LoginActivity.class);
            }
        });
        view.findViewById(R.id.profileSignUp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Config.moveTo(getActivity(), RegisterActivity.class);
            }
        });

        // An empty stored userId means signed out. The check runs each time the view is built, so
        // the choice follows the current preference value.
        if (SharedPreferenceUtility.getSavedUserData(getActivity(), "userId").equalsIgnoreCase("")) {
            view.findViewById(R.id.profileDetailsLayout).setVisibility(View.GONE);
            view.findViewById(R.id.profileLoginLayout).setVisibility(View.VISIBLE);
        } else {
            // Only the signed-in path makes a request; the details layout keeps its layout
            // visibility.
            getUserProfileData();
        }
        return view;
    }

    private void getUserProfileData() {
        // No progress dialog is shown; the views fill in whenever the reply arrives.
        Api.getClient().getUserProfile(SharedPreferenceUtility.getSavedUserData(getActivity(), "userId"), getResources().getString(R.string.restaurent_id), new Callback<UserProfileResponse>() {
            @Override
            public void success(UserProfileResponse userProfileResponse, Response response) {
                // On a false flag nothing changes, so the fields show whatever the layout sets.
                if (userProfileResponse.getSuccess().equalsIgnoreCase("true")) {
                    nameText.setText(userProfileResponse.getName());
                    mobileText.setText(userProfileResponse.getMobile());
                    emailText.setText(userProfileResponse.getEmail());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed request is only logged; the user sees the unfilled details.
                Log.e("error", error.toString());
            }
        });
    }

    @Override
    public void onDetach() {
        // Unlike MyOrdersFragment, this does not ask MainActivity to refresh the fragment below.
        super.onDetach();
        ((MainActivity) getActivity()).toolBarTitle.setVisibility(View.GONE);
        ((MainActivity) getActivity()).toolBarSubTitle.setVisibility(View.VISIBLE);
    }
}
