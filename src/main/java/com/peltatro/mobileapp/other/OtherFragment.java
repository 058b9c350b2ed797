/*
 * Builds the "other" tab, which has a profile card filled from the app's cached SharedPreferences
 * and a set of text rows that open web pages in a browser or start in-app activities. onCreateView
 * inflates the layout, keeps the row views in fields and sends all their clicks to this fragment's
 * single onClick, which branches on view id. bindProfileSummary runs once after inflation and
 * again in every onResume, so values stored while another screen was on top show up when the user
 * returns.
 */
package com.peltatro.mobileapp.other;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.peltatro.mobileapp.R;
import com.peltatro.mobileapp.login.MyprofileActivity;
import com.peltatro.mobileapp.purchase.PurchaseListActivity;
import com.peltatro.mobileapp.structure.Constants;

public class OtherFragment extends Fragment implements  View.OnClickListener {
    View rootView=null;
    TextView aboutUs=null;
    TextView contactUs=null;
    TextView privacyPolicy=null;
    TextView termsAndCondition=null;
    TextView returnPolicy=null;
    TextView calculator=null;

    public OtherFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with attachToRoot false because the fragment manager attaches the returned view
        // itself. rootView must be set before bindProfileSummary runs, since that method returns
        // early while it is null.
        rootView= LayoutInflater.from(getActivity()).inflate(R.layout.others, container, false);
        aboutUs=(TextView)rootView.findViewById(R.id.aboutUs);
        contactUs=(TextView)rootView.findViewById(R.id.contactUs);
        privacyPolicy=(TextView)rootView.findViewById(R.id.privacyPolicy);
        termsAndCondition=(TextView)rootView.findViewById(R.id.termsAndCondition);
        returnPolicy=(TextView)rootView.findViewById(R.id.returnPolicy);
        calculator=(TextView)rootView.findViewById(R.id.calculator);

        aboutUs.setOnClickListener(this);
        contactUs.setOnClickListener(this);
        privacyPolicy.setOnClickListener(this);
        termsAndCondition.setOnClickListener(this);
        returnPolicy.setOnClickListener(this);
        calculator.setOnClickListener(this);
        // The services row and the profile card have no field. They are looked up here and share
        // the same click listener.
        rootView.findViewById(R.id.services).setOnClickListener(OtherFragment.this);
        // Bound straight after the lookups so the card is filled on first display, before onResume
        // runs it again.
        bindProfileSummary();
        rootView.findViewById(R.id.profileCard)
                .setOnClickListener(OtherFragment.this);
        return rootView;
    }

    /**
     * Refreshes the profile summary from the cached SharedPreferences
     * each time the fragment becomes visible again.
     */
    @Override
    public void onResume() {
        super.onResume();
        bindProfileSummary();
    }

    private void bindProfileSummary() {
        // Returns early when the view is not inflated or the fragment is detached, because both
        // the view lookups and the preferences need them.
        if (rootView == null || getActivity() == null) return;
        SharedPreferences pref = getActivity()
                .getSharedPreferences(Constants.sharedPreferenceName, Activity.MODE_PRIVATE);
        String first = pref.getString("name", "").trim();
        String last = pref.getString("lastname", "");
        if (last == null) last = "";
        // Joins then trims so a missing part leaves no stray space: first "ann" with an empty last
        // name gives "ann", and both empty give "".
        String fullName = (first + " " + last.trim()).trim();

        // Initials: first letter of at most the first two name parts.
        StringBuilder initials = new StringBuilder();
        // Trace: "mary ann lee" yields "M", then "A", and the loop stops at two letters, giving
        // "MA".
        for (String part : fullName.split("\\s+")) {
            if (part.isEmpty()) continue;
            initials.append(Character.toUpperCase(part.charAt(0)));
            if (initials.length() >= 2) break;
        }
        TextView initialsView = rootView.findViewById(R.id.profileInitials);
        initialsView.setText(initials.length() > 0 ? initials.toString() : "S");

        TextView nameView = rootView.findViewById(R.id.profileName);
        // An empty name shows a generic label. Otherwise each word is capitalised, so "jOHN smith"
        // becomes "John Smith".
        nameView.setText(fullName.isEmpty() ? "My account" : toTitleCase(fullName));

        TextView emailView = rootView.findViewById(R.id.profileEmail);
        emailView.setText(pref.getString("email", ""));

        // Show the installed version name; any failure is ignored.
        TextView versionView = rootView.findViewById(R.id.appVersion);
        try {
            // getPackageInfo throws NameNotFoundException for an unknown package; the catch below
            // swallows that and any other exception.
            String version = getActivity()
                    .getPackageManager()
                    .getPackageInfo(getActivity().getPackageName(), 0)
                    .versionName;
            versionView.setText("ParcelHub · Version " + version);
        } catch (Exception ignored) {
            // Leave the placeholder from XML intact.
        }
    }

    /**
     * Splits on runs of whitespace and rebuilds the string with single spaces. The only caller
     * passes a trimmed, non-empty string, so no part is empty and charAt(0) is in range.
     */
    private static String toTitleCase(String input) {
        StringBuilder out = new StringBuilder();
        for (String part : input.split("\\s+")) {
            if (out.length() > 0) out.append(' ');
            out.append(Character.toUpperCase(part.charAt(0)))
                    .append(part.substring(1).toLowerCase());
        }
        return out.toString();
    }

    @Override
    public void onClick(View v) {
        // Branches on the clicked view's id. Ids with no branch are ignored.
        if (v.getId() == R.id.profileCard) {
            Intent profile = new Intent(getActivity(), MyprofileActivity.class);
            startActivity(profile);
        } else if (v.getId() == R.id.services) {
            openInBrowser("https://www.parcelhub.example/services");
        } else if (v.getId() == R.id.aboutUs) {
            openInBrowser("https://www.parcelhub.example/about");
        } else if (v.getId() == R.id.contactUs) {
            openInBrowser("https://www.parcelhub.example/contact");
        } else if (v.getId() == R.id.privacyPolicy) {
            openInBrowser("https://www.parcelhub.example/privacy-policy");
        } else if (v.getId() == R.id.termsAndCondition) {
            openInBrowser("https://www.parcelhub.example/terms-and-conditions");
        } else if (v.getId() == R.id.returnPolicy) {
            openInBrowser("https://www.parcelhub.example/returns-policy");
        } else if (v.getId() == R.id.calculator) {
            Intent i = new Intent(getActivity(), PurchaseListActivity.class);
            startActivity(i);
        }
    }

    /**
     * Opens the given URL in a browser. Shows a Toast instead of
     * crashing when no browser is installed.
     */
    private void openInBrowser(String url) {
        // Only ActivityNotFoundException is caught; the Toast then names the address that could
        // not be opened.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(),
                    "No browser found to open " + url,
                    Toast.LENGTH_LONG).show();
        }
    }
}
