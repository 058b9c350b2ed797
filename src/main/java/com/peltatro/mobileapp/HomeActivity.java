/*
 * Hosts the app's main screen: a five-page ViewPager moved only by a bottom navigation bar, with a
 * toolbar whose title and action buttons follow the selected page. On creation it reads the saved
 * token and posts it to the getorders endpoint. The network callback hands the body to parseJson,
 * which either shows a session-expired dialog or parses it into an OrderListParser.
 * onParsingResult then copies the orders, reversed, into orderListAvaialble and attaches the
 * pager; the error callback attaches the pager too, so the pages appear only after the first order
 * request has finished either way. currentFragment and changeFrgament hold string keys for the
 * visible page, updated by page changes, navigation taps and back presses.
 */
package com.peltatro.mobileapp;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.peltatro.mobileapp.calculator.CalculatorFragment;
import com.peltatro.mobileapp.dashboard.DashboardFragment;
import com.peltatro.mobileapp.enquiries.EnquiriesFragment;
import com.peltatro.mobileapp.enquiries.NewEnquiryActivity;
import com.peltatro.mobileapp.fancyalertdialog.Animation;
import com.peltatro.mobileapp.fancyalertdialog.FancyAlertDialog;
import com.peltatro.mobileapp.fancyalertdialog.FancyAlertDialogListener;
import com.peltatro.mobileapp.fancyalertdialog.Icon;
import com.peltatro.mobileapp.firebase.PushRegistration;
import com.peltatro.mobileapp.login.LoginActivity;
import com.peltatro.mobileapp.login.MyprofileActivity;
import com.peltatro.mobileapp.network.INetworkGUI;
import com.peltatro.mobileapp.network.NetworkController;
import com.peltatro.mobileapp.order.AddOrderActivity;
import com.peltatro.mobileapp.order.OrderList;
import com.peltatro.mobileapp.order.OrderListFragment;
import com.peltatro.mobileapp.order.OrderListParser;
import com.peltatro.mobileapp.other.OtherFragment;
import com.peltatro.mobileapp.parser.IJsonParserGUI;
import com.peltatro.mobileapp.parser.JsonParserController;
import com.peltatro.mobileapp.purchase.AddpurchaseActivity;
import com.peltatro.mobileapp.purchase.PurchaseListFragment;
import com.peltatro.mobileapp.structure.Constants;
import com.peltatro.mobileapp.view.BottomNavigationViewHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class HomeActivity extends AppCompatActivity implements View.OnClickListener, IJsonParserGUI, INetworkGUI {

    /**
     * String key of the visible page ("home", "order", "calculator", "enquiries" or "other"); it
     * stays empty until a page is selected or a back press updates it, and updateTopBar switches
     * on it.
     */
    String currentFragment = "";
    ActionBar actionBar = null;
    ViewPager contentPager;
    /**
     * Key set by bottom navigation taps and by updateCurrentFragment, using the same strings as
     * currentFragment; starts at "home".
     */
    String changeFrgament = "home";
    boolean test;
    /**
     * The five page fragments in pager order; ContentPagerAdapter keeps this same list, so indices
     * 0 to 4 must match the page numbers used in onPageSelected and the navigation listener.
     */
    private ArrayList<Fragment> fragmentDisplayList = new ArrayList<>(); //Holds the fragments added to the modules.
    /**
     * Orders from the last successful getorders parse, in the reverse of the order the parser
     * returned; it is public and also returned by the getter, so other code reads this list
     * instance directly.
     */
    public ArrayList<OrderList> orderListAvaialble = new ArrayList<>();

    ProgressBar loadingProgress = null;
    ImageView profileImage;
    /**
     * Views from the home_menu action view, assigned only in onCreateOptionsMenu; they stay null
     * until the menu exists, which is why updateTopBar checks all four.
     */
    TextView addNewOrder, addNewPurchase, addNewEnquiry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // getSupportActionBar is non-null here because a Toolbar was just set as the action bar;
        // the title is blanked so the toolbarTitle and toolbarLogo views carry the header instead.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        actionBar = getSupportActionBar();
        actionBar.setTitle("");

        setupBottomNavigationView();

        contentPager = findViewById(R.id.contentPager);
        loadingProgress = findViewById(R.id.loadingProgress);

        // The fragments are built now but stay unattached until setPagerAdpater runs from a parse
        // or network-error callback.
        fragmentDisplayList.addAll(getFragmentList());
        SharedPreferences sharedPreferences = getSharedPreferences(Constants.sharedPreferenceName, MODE_PRIVATE);
        // A missing token falls back to an empty string, and the request is sent either way.
        String token = sharedPreferences.getString("token", "");
        HashMap<String, String> data = new HashMap<>();
        data.put("token", token);
        // Request id 1 is the only id callNetwork and parseJson act on; passing false for
        // hideProgress shows the progress bar until a callback hides it.
        callNetwork(data, false, 1, false);

        PushRegistration.refreshToken(this);

        requestNotificationPermission();

    }
    private void requestNotificationPermission() {
        // The runtime notification permission exists only from Android 13 (TIRAMISU), so older
        // versions skip the request; on newer ones the prompt appears only while the permission is
        // not yet granted, with 501 as the request code.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.POST_NOTIFICATIONS},
                        501);
            }
        }
    }
    /**
     * Setups the tabs and the father pager adapter for all the modules in the application
     */
    private void setPagerAdpater() {

        ContentPagerAdapter contentPagerAdapter = new ContentPagerAdapter(getSupportFragmentManager(), fragmentDisplayList);
        contentPager.setAdapter(contentPagerAdapter);
        // Swiping is disabled; pages change only through the bottom navigation.
        contentPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // A limit of 5 is more than the four neighbours any page can have among five pages, so
        // every fragment stays alive when switching tabs instead of being rebuilt.
        contentPager.setOffscreenPageLimit(5);

        contentPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int page) {
                currentPage = page;
                // Page indices map to the same keys the bottom navigation uses; an index outside 0
                // to 4 leaves currentFragment unchanged before the top bar refresh.
                if (page == 0) {
                    currentFragment = "home";
                }
                else if (page == 1) {
                    currentFragment = "order";
                }
                else if (page == 2) {
                    currentFragment = "calculator";
                }
                else if (page == 3) {
                    currentFragment = "enquiries";
                }
                else if (page == 4) {
                    currentFragment = "other";
                }
                // Selecting page 1, for example, sets "order", so updateTopBar shows "My Orders"
                // and swaps the profile icon for the new-order button.
                updateTopBar(currentFragment);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Last index passed to onPageSelected; 0 before any page change.
     */
    private int currentPage = 0;


    @Override
    public <T> void onParsingResult(T jsonResultParser, int requestId) {
        if (loadingProgress != null) {
            loadingProgress.setVisibility(View.GONE);
        }
        // The cast relies on parseJson having asked for OrderListParser for this id; the
        // empty-response path passes null instead, which the next check allows for.
        if (requestId == 1) {

            OrderListParser resultParser = (OrderListParser) jsonResultParser;
            // A null parser or an empty list leaves orderListAvaialble as it was rather than
            // clearing it.
            if (resultParser != null && resultParser.getOrderLists() != null && resultParser.getOrderLists().size() > 0) {
                // The reversal happens in place on the parser's own list before copying, so orders
                // A, B, C are stored as C, B, A.
                Collections.reverse(resultParser.getOrderLists());

                orderListAvaialble.clear();
                orderListAvaialble.addAll(resultParser.getOrderLists());
            }


        }
        // The pager is attached here, after a parse result arrives (or after a network error), so
        // the fragments are created once orderListAvaialble has already been filled. It runs for
        // every request id, including when the order list is empty or null.
        setPagerAdpater();
    }

    @Override
    public void parseJson(String jsonResponse, int requestId) {

        // This is a plain substring match on the exact JSON text, spacing included; when it
        // matches, nothing is parsed and the pager is not attached here.
        if (jsonResponse.contains("{\"error\":\"Token is Expired\"}")) {
            showSessionExpiredDialog();

        } else {
            if (requestId == 1) {
                // An empty response is not parsed; it counts as a result with no orders.
                if (!jsonResponse.equals("")) {
                    // This activity is passed as the IJsonParserGUI receiver together with the
                    // request id, and OrderListParser is the target type.
                    JsonParserController.invokeParsingk(this, requestId).parseJson(jsonResponse, OrderListParser.class);
                } else {
                    onParsingResult(null, requestId);
                }

            }
        }


    }

    /**
     * shows dialog on the top of the current screen that indicates that the session is expired
     */
    private void showSessionExpiredDialog() {
        // Both buttons do the same thing: they wipe every stored preference, the token included,
        // then open LoginActivity with FLAG_ACTIVITY_CLEAR_TOP and finish this screen. Because the
        // dialog is cancellable, dismissing it without a button leaves the user here with the
        // stored data untouched.
        new FancyAlertDialog.Builder(HomeActivity.this)
                .setTitle("Error !!")
                .setBackgroundColor(Color.parseColor("#1E4E9C"))
                .setMessage("Your session is expired please relogin to continue.")
                .setPositiveBtnBackground(Color.parseColor("#1E4E9C"))
                .setPositiveBtnText("Ok")
                .setAnimation(Animation.SIDE)
                .isCancellable(true)
                .setIcon(R.drawable.ic_error_outline_black_24dp, Icon.Visible)
                .setNegativeBtnText("Cancel")
                .setNegativeBtnBackground(Color.parseColor("#FFA9A7A8"))
                .OnNegativeClicked(new FancyAlertDialogListener() {
                    @Override
                    public void OnClick() {
                        SharedPreferences.Editor sharedPreferencesEditor = getSharedPreferences(Constants.sharedPreferenceName, MODE_PRIVATE).edit();
                        // clear removes every key in this preferences file, not only the token;
                        // apply updates memory at once and writes to disk in the background.
                        sharedPreferencesEditor.clear();
                        sharedPreferencesEditor.apply();
                        Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                })
                .OnPositiveClicked(new FancyAlertDialogListener() {
                    @Override
                    public void OnClick() {
                        SharedPreferences.Editor sharedPreferencesEditor = getSharedPreferences(Constants.sharedPreferenceName, MODE_PRIVATE).edit();
                        sharedPreferencesEditor.clear();
                        sharedPreferencesEditor.apply();
                        Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                })
                .build();
    }

    @Override
    public void netowrkCallback(String response, int requestId, int statusCode) {
        Log.d("test", "response " + response);
        // The status code is ignored; routing depends only on the request id and the body text.
        parseJson(response, requestId);
    }

    @Override
    public void netowrkErrorCallback(String response, int requestId) {
        // An error hides the progress bar and attaches the pager with the orders held so far.
        if (loadingProgress != null) {
            loadingProgress.setVisibility(View.GONE);
        }
        // Attaching the pager here keeps the screen usable after a failed request; the order page
        // then sees whatever orderListAvaialble already held, which is empty on first launch.
        setPagerAdpater();
    }

    @Override
    public void callNetwork(HashMap<String, String> params, boolean isArray, int requestId, boolean hideProgress) {

        // hideProgress true keeps the spinner hidden; both callbacks hide it in any case.
        if (!hideProgress && loadingProgress != null) {
            loadingProgress.setVisibility(View.VISIBLE);
        }
        String _url = "";


        // Any request id other than 1 sends no request.
        if (requestId == 1) {
            _url = Constants.baseUrl + "getorders";

            // A POST to baseUrl plus "getorders", tagged "getorders", with params passed as the
            // request parameters and this activity receiving the callbacks.
            NetworkController.invokeNetwork(this, requestId).request(_url, Request.Method.POST, "getorders", params);

        }

    }

    public ArrayList<Fragment> getFragmentList() {
        // The order here fixes the page numbers: 0 dashboard, 1 orders, 2 calculator, 3 enquiries,
        // 4 other, matching the navigation listener and onPageSelected.
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        DashboardFragment dashboardFragment = new DashboardFragment();
        fragmentList.add(dashboardFragment);
        OrderListFragment orderListFragment = new OrderListFragment();
        fragmentList.add(orderListFragment);

        CalculatorFragment calculatorFragment = new CalculatorFragment();
        fragmentList.add(calculatorFragment);

        EnquiriesFragment enquiriesFragment = new EnquiriesFragment();
        fragmentList.add(enquiriesFragment);

        OtherFragment otherFragment = new OtherFragment();
        fragmentList.add(otherFragment);

        return fragmentList;
    }

    public void updateTopBar(String currentFragment) {

        TextView txt_Tbar = findViewById(R.id.toolbarTitle);
        View img_icon = findViewById(R.id.toolbarLogo);
        // title stays null for "home" and for any unknown key, which shows the logo instead of a
        // text title.
        String title = null;

        if (currentFragment.equalsIgnoreCase("order")) {
            title = "My Orders";
        } else if (currentFragment.equalsIgnoreCase("calculator")) {
            title = "Shipping Calculator";
        } else if (currentFragment.equalsIgnoreCase("enquiries")) {
            title = "Support";
        } else if (currentFragment.equalsIgnoreCase("other")) {
            title = "More";
        }

        // For example, "calculator" gives "Shipping Calculator", so the logo is hidden and the
        // title text is shown.
        img_icon.setVisibility(title == null ? View.VISIBLE : View.GONE);
        txt_Tbar.setVisibility(title == null ? View.GONE : View.VISIBLE);

        if (title != null) {
            txt_Tbar.setText(title);
        }

        // This block is skipped until the menu exists. Only "order" hides the profile icon and
        // shows the new-order button; every other key shows the profile icon, and the purchase and
        // enquiry buttons are hidden in every case.
        if (profileImage != null && addNewOrder != null && addNewPurchase != null && addNewEnquiry != null) {
            if (currentFragment.equalsIgnoreCase("home")) {
                profileImage.setVisibility(View.VISIBLE);
                addNewOrder.setVisibility(View.GONE);
                addNewPurchase.setVisibility(View.GONE);
                addNewEnquiry.setVisibility(View.GONE);
            } else if (currentFragment.equalsIgnoreCase("order")) {
                profileImage.setVisibility(View.GONE);
                addNewOrder.setVisibility(View.VISIBLE);
                addNewPurchase.setVisibility(View.GONE);
                addNewEnquiry.setVisibility(View.GONE);
            } else if (currentFragment.equalsIgnoreCase("calculator")) {
                profileImage.setVisibility(View.VISIBLE);
                addNewOrder.setVisibility(View.GONE);
                addNewPurchase.setVisibility(View.GONE);
                addNewEnquiry.setVisibility(View.GONE);
            } else if (currentFragment.equalsIgnoreCase("enquiries")) {
                profileImage.setVisibility(View.VISIBLE);
                addNewOrder.setVisibility(View.GONE);
                addNewPurchase.setVisibility(View.GONE);
                addNewEnquiry.setVisibility(View.GONE);
            } else {
                profileImage.setVisibility(View.VISIBLE);
                addNewOrder.setVisibility(View.GONE);
                addNewPurchase.setVisibility(View.GONE);
                addNewEnquiry.setVisibility(View.GONE);
            }
        }


    }

    /**
     * Maps a fragment's class back to a page key after a back-stack pop; PurchaseListFragment maps
     * to "calculator", and any other class leaves both fields as they were. The top bar is not
     * refreshed here.
     */
    public void updateCurrentFragment(Fragment currentFragment) {

        if (currentFragment instanceof DashboardFragment) {
            this.currentFragment = "home";
            changeFrgament = "home";
        } else if (currentFragment instanceof OrderListFragment) {
            this.currentFragment = "order";
            changeFrgament = "order";
        } else if (currentFragment instanceof PurchaseListFragment) {
            this.currentFragment = "calculator";
            changeFrgament = "calculator";
        } else if (currentFragment instanceof EnquiriesFragment) {
            this.currentFragment = "enquiries";
            changeFrgament = "enquiries";
        }
    }


    /**
     * Pops the fragment back stack, or asks before exiting the app
     */
    @Override
    public void onBackPressed() {

        FragmentManager fm = getSupportFragmentManager();

        // Only more than one back-stack entry triggers a pop; with zero or one entry the exit
        // dialog shows instead.
        if (fm.getBackStackEntryCount() > 1) {
            fm.popBackStackImmediate();
            // The last fragment in the manager's list is taken as the visible one; that list also
            // holds the pager's fragments, since the adapter uses this same FragmentManager.
            Fragment currentFragment = fm.getFragments().get(fm.getFragments().size() - 1);
            Log.d("test", " backstack " + currentFragment.getClass().toString());
            updateCurrentFragment(currentFragment);

        } else {
            AlertDialog.Builder dialog = new MaterialAlertDialogBuilder(this);
            // The dialog cannot be cancelled, so the user must answer; Yes finishes only this
            // activity.
            dialog.setCancelable(false);
            dialog.setMessage("Are you sure you want to exit the app ? " );

            dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();

                    HomeActivity.this.finish();
                }
            });
            dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            AlertDialog alertDialog = dialog.create();
            alertDialog.show();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home_menu, menu);

        // The action view of the action_home menu item holds all four toolbar controls, and each
        // is wired to this activity's onClick.
        View actionView = menu.findItem(R.id.action_home).getActionView();
        profileImage = actionView.findViewById(R.id.profileImage);
        addNewOrder = actionView.findViewById(R.id.new_order);
        addNewPurchase = actionView.findViewById(R.id.new_request);
        addNewEnquiry = actionView.findViewById(R.id.new_enquiry);

        profileImage.setOnClickListener(this);
        addNewOrder.setOnClickListener(this);
        addNewPurchase.setOnClickListener(this);
        addNewEnquiry.setOnClickListener(this);
        // Returning true shows the menu; updateTopBar toggles these views only after this has run.
        return true;
    }
    public void setupBottomNavigationView() {
        BottomNavigationView bottomNavigationView = (BottomNavigationView) findViewById(R.id.bottom_navigation);

        BottomNavigationViewHelper.disableShiftMode(bottomNavigationView);
        bottomNavigationView.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                        int itemId = item.getItemId();
                        // Each item sets the page key and moves the pager; when the page actually
                        // changes, onPageSelected sets currentFragment and refreshes the top bar.
                        if (itemId == R.id.action_home) {
                            changeFrgament = "home";
                            contentPager.setCurrentItem(0);
                        } else if (itemId == R.id.action_order) {
                            changeFrgament = "order";
                            contentPager.setCurrentItem(1);

                        } else if (itemId == R.id.action_purchase) {
                            changeFrgament = "calculator";
                            contentPager.setCurrentItem(2);

                        } else if (itemId == R.id.action_enquiry) {
                            changeFrgament = "enquiries";
                            contentPager.setCurrentItem(3);

                        } else if (itemId == R.id.action_other) {
                            changeFrgament = "other";
                            contentPager.setCurrentItem(4);
                        }
                        // Returning true marks the tapped item as selected in the bar.
                        return true;
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // The four toolbar controls are routed to their screens by view id, each started on top of
        // this activity without finishing it.
        if (view.getId() == R.id.profileImage) {
            Intent intent = new Intent(HomeActivity.this,
                    MyprofileActivity.class);
            startActivity(intent);
        } else if (view.getId() == R.id.new_order) {
            Intent intent = new Intent(HomeActivity.this,
                    AddOrderActivity.class);
            startActivity(intent);
        } else if (view.getId() == R.id.new_request) {
            Intent intent = new Intent(HomeActivity.this,
                    AddpurchaseActivity.class);
            startActivity(intent);

        } else if (view.getId() == R.id.new_enquiry) {
            Intent intent = new Intent(HomeActivity.this, NewEnquiryActivity.class);
            startActivity(intent);
        }
    }

    /**
     * FragmentPagerAdapter keeps each fragment once it has been added, and getItem returns the
     * prebuilt instance from the shared list rather than creating a new one.
     */
    private static class ContentPagerAdapter extends FragmentPagerAdapter {
        ArrayList<Fragment> fragmentList;

        public ContentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return this.fragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Every page gets the same one-space title.
            return " ";
        }
    }

    public void showOrdersTab() {

        BottomNavigationView navigationView = findViewById(R.id.bottom_navigation);
        // setSelectedItemId behaves like a tap, so the navigation listener runs and the pager
        // moves to page 1.
        navigationView.setSelectedItemId(R.id.action_order);

    }

    /**
     * Returns the live list rather than a copy, so a later successful parse clears and refills
     * what callers hold.
     */
    public ArrayList<OrderList> getOrderListAvaialble() {
        return orderListAvaialble;
    }

    public void setOrderListAvaialble(ArrayList<OrderList> orderListAvaialble) {
        // Replaces the reference; the next successful parse clears and refills whichever list was
        // passed in here.
        this.orderListAvaialble = orderListAvaialble;
    }
}
