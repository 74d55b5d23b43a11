/*
 * Loads the user's addresses from the sale API into an AddressAdapter and reloads the whole list
 * after each change: a pull to refresh, a default set on the server, or an add or edit screen that
 * returns RESULT_OK. The activity is its adapter's listener, so row taps, long presses and default
 * tags all come back through its own methods, and the select flag read in onCreate decides whether
 * a tap returns the address or opens the editor.
 */
package com.selvivex.ktv.pages.buy.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selvivex.app.common.activity.SelvivexBaseActivity;
import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.api.ApiServices;
import com.selvivex.ktv.models.Address;
import com.selvivex.ktv.models.ApiCommonError;
import com.selvivex.ktv.models.ActionItem;
import com.selvivex.ktv.pages.buy.activity.BuyEditAddressActivity;
import com.selvivex.ktv.pages.buy.adapter.AddressAdapter;
import com.selvivex.ktv.utils.rx.ApiCompletableObserver;
import com.selvivex.ktv.utils.rx.ApiErrorHandlingObserver;
import com.selvivex.ktv.utils.rx.RxUtils;
import com.selvivex.sing.R;

import java.util.ArrayList;
import java.util.List;

/**
 * My delivery addresses. In select mode a tapped address goes back to the caller as the "address"
 * extra; otherwise a tap opens it for editing. The title bar action adds an address, and a row's
 * default tag makes it the default address.
 */
public class PersonalAddressListActivity extends SelvivexBaseActivity
        implements SwipeRefreshLayout.OnRefreshListener, AddressAdapter.AddressActionListener {

    /**
     * Intent extra key for the select flag; both start methods write it and onCreate reads it,
     * defaulting to false.
     */
    private static final String EXTRA_SELECT = "select";
    /**
     * Request code for the add and edit screens, so onActivityResult reloads only after those.
     */
    private static final int REQUEST_EDIT = 1;

    private boolean selectMode;
    private SwipeRefreshLayout swipeRefreshLayout;
    private AddressAdapter adapter;

    /**
     * Opens the list for a result; with select set, a tapped address is the result.
     */
    public static void start(Activity activity, int requestCode, boolean select) {
        Intent intent = new Intent(activity, PersonalAddressListActivity.class);
        intent.putExtra(EXTRA_SELECT, select);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Like start(Activity, int, boolean), with the result going to the fragment.
     */
    public static void start(Fragment fragment, int requestCode, boolean select) {
        Intent intent = new Intent(fragment.getActivity(), PersonalAddressListActivity.class);
        intent.putExtra(EXTRA_SELECT, select);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithToolbar(R.layout.layout_recyclerview, true);
        // A caller that did not pass the flag gets the edit behaviour.
        selectMode = getIntent().getBooleanExtra(EXTRA_SELECT, false);
        getTitleBar().setSimpleMode(LocaleUtils.getString(R.string.Buy_Change_Address),
                new ActionItem(LocaleUtils.getString(R.string.Buy_Add_Address), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Adding uses the same request code as editing, so a new address also
                        // leads to a reload.
                        BuyEditAddressActivity.start(PersonalAddressListActivity.this, REQUEST_EDIT);
                    }
                }));

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AddressAdapter(new ArrayList<Address>(), false, this);
        recyclerView.setAdapter(adapter);

        // The spinner is turned on by hand for the first load, since a pull is what normally shows
        // it; each reply turns it off.
        swipeRefreshLayout.setRefreshing(true);
        loadAddresses();
    }

    @Override
    public void onRefresh() {
        loadAddresses();
    }

    /**
     * Fetches the full address list; each success replaces the adapter's items, so a reload after
     * a change shows the server's current state, including which address is default.
     */
    private void loadAddresses() {
        ApiServices.saleApi().getMyAddresses()
                .compose(RxUtils.<List<Address>>singleSchedulers())
                .compose(this.<List<Address>>bindToLifecycle())
                .subscribe(new ApiErrorHandlingObserver<List<Address>>() {
                    @Override
                    public void onSuccess(List<Address> addresses) {
                        swipeRefreshLayout.setRefreshing(false);
                        adapter.setItems(addresses);
                    }

                    @Override
                    public void onApiError(ApiCommonError error) {
                        swipeRefreshLayout.setRefreshing(false);
                        // The spinner stops before the shared error handling runs, so a failed
                        // load does not leave it spinning.
                        super.onApiError(error);
                    }
                });
    }

    @Override
    public void onItemClick(Address address) {
        if (address == null) {
            return;
        }
        // In select mode the picked address goes back in the result under the key "address" and
        // the screen closes; otherwise the editor opens with REQUEST_EDIT so a saved change
        // triggers a reload.
        if (selectMode) {
            Intent data = new Intent();
            data.putExtra("address", address);
            setResult(Activity.RESULT_OK, data);
            finish();
        } else {
            BuyEditAddressActivity.start(this, REQUEST_EDIT, address);
        }
    }

    /**
     * A long press acts as a tap.
     */
    @Override
    public void onItemLongClick(Address address) {
        onItemClick(address);
    }

    @Override
    public void onSetDefault(Address address) {
        if (address == null) {
            return;
        }
        // The list is not changed locally; after the server confirms, a reload brings the new
        // default flag for every row.
        ApiServices.saleApi().setDefaultAddress(address.addressid)
                .compose(RxUtils.completableSchedulers())
                .compose(this.bindToLifecycle())
                .subscribe(new ApiCompletableObserver() {
                    @Override
                    public void onComplete() {
                        loadAddresses();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An added or changed address shows up after a reload.
        if (requestCode == REQUEST_EDIT && resultCode == Activity.RESULT_OK) {
            loadAddresses();
        }
    }
}
