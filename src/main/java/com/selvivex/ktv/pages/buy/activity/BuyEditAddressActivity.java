/*
 * Lets the user enter a new delivery address or change an existing one, then returns the saved
 * address to the activity that started it for a result. onCreate reads an optional "address" extra
 * into editingAddress, binds the views and pre-fills them. Text watchers on the four input fields
 * set addressEdited, and the city picker sets selectedState. Submitting checks every field, then
 * either adds a new address or edits the existing one through the sale API, and finishes with
 * RESULT_OK.
 */
package com.selvivex.ktv.pages.buy.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvivex.app.common.activity.SelvivexBaseActivity;
import com.selvivex.app.common.dialog.SpotDialog;
import com.selvivex.app.common.dialog.SpotListDialog;
import com.selvivex.app.common.dialog.base.DialogAdapter;
import com.selvivex.app.common.dialog.base.DialogViewHolder;
import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.api.ApiServices;
import com.selvivex.ktv.models.Address;
import com.selvivex.ktv.models.ApiCommonError;
import com.selvivex.ktv.models.State;
import com.selvivex.ktv.ui.widget.InfoLayout;
import com.selvivex.ktv.ui.widget.InfoWithInputLayout;
import com.selvivex.ktv.ui.widget.decoration.DividerDecoration;
import com.selvivex.ktv.utils.CheckUtils;
import com.selvivex.ktv.utils.CityLoader;
import com.selvivex.ktv.utils.DialogUtils;
import com.selvivex.ktv.utils.DisplayUtils;
import com.selvivex.ktv.utils.TextWatcherAdapter;
import com.selvivex.ktv.utils.ToastUtils;
import com.selvivex.ktv.utils.rx.ApiCompletableObserver;
import com.selvivex.ktv.utils.rx.ApiErrorHandlingObserver;
import com.selvivex.ktv.utils.rx.RxUtils;
import com.selvivex.sing.R;

import java.util.List;

public class BuyEditAddressActivity extends SelvivexBaseActivity implements View.OnClickListener {
    @BindView(R.id.layout_name)
    InfoWithInputLayout layoutName;
    @BindView(R.id.layout_phone)
    InfoWithInputLayout layoutPhone;
    @BindView(R.id.layout_city)
    InfoLayout layoutCity;
    @BindView(R.id.layout_address)
    InfoWithInputLayout layoutAddress;
    @BindView(R.id.layout_zipcode)
    InfoWithInputLayout layoutZipcode;
    /**
     * Set by any text change in the name, phone, address or zipcode field. It decides whether
     * submit saves or just finishes, and whether back press asks for confirmation.
     */
    boolean addressEdited;
    /**
     * City chosen in the picker, or built from editingAddress by bindAddress; its id is sent as
     * the province on save. Because bindAddress sets it, editing an existing address always leads
     * to the confirmation on back.
     */
    State selectedState;
    /**
     * Loaded once by CityLoader on the first picker open and reused on later opens.
     */
    private List<State> cities;
    /**
     * Non-null only when the activity was opened with an "address" extra. It switches saveAddress
     * to edit mode and is updated in place, then returned as the result.
     */
    Address editingAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithToolbar(R.layout.activity_edit_address, true);
        if (getIntent() != null && getIntent().hasExtra("address")) {
            // The key must match the "address" extra written by start(Activity, int, Address).
            editingAddress = (Address) getIntent().getSerializableExtra("address");
        }
        // Must run after setContentViewWithToolbar and before the setup calls below, because they
        // dereference the bound layout fields.
        ButterKnife.bind(this);
        setupTitleBar();
        setupInputs();
        bindAddress();
    }

    private void setupInputs() {
        // Phone keypad for the phone field; the zipcode field below gets a plain numeric keyboard.
        layoutPhone.getEditRight().setInputType(EditorInfo.TYPE_CLASS_PHONE);
        layoutZipcode.getEditRight().setInputType(InputType.TYPE_CLASS_NUMBER);
        layoutCity.getRightTextView().setTextColor(getResources().getColor(R.color.selvivex_base_txt_black1));
        View divider = layoutCity.getDivider();
        // The divider may be absent. The cast assumes its parent is a RelativeLayout, and the
        // margin is set to 0 so the divider runs flush to the left edge.
        if (divider != null) {
            ((RelativeLayout.LayoutParams) divider.getLayoutParams()).leftMargin = 0;
        }
        // All four watchers do the same thing: any edit marks the form as changed, so back press
        // asks before leaving.
        layoutName.addTextWatcher(new TextWatcherAdapter(){
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                addressEdited=true;
            }
        });
        layoutPhone.addTextWatcher(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                addressEdited = true;
            }
        });
        layoutAddress.addTextWatcher(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                addressEdited = true;
            }
        });
        layoutZipcode.addTextWatcher(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                addressEdited = true;
            }
        });
    }

    private void bindAddress() {
        // A new address keeps every field empty and selectedState null.
        if (editingAddress == null) {
            return;
        }
        layoutName.setRightText(editingAddress.name);
        layoutPhone.setRightText(editingAddress.phone);
        layoutAddress.setRightText(editingAddress.address);
        layoutZipcode.setRightText(editingAddress.zipcode);
        layoutCity.setRightText(editingAddress.city);
        selectedState = new State(editingAddress.province, editingAddress.city);
    }

    /**
     * Opens an empty form; the caller gets the result in onActivityResult under the given
     * requestCode.
     */
    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, BuyEditAddressActivity.class), requestCode);
    }

    public static void start(Activity activity, int requestCode, Address address) {
        Intent intent = new Intent(activity, BuyEditAddressActivity.class);
        // A null address makes this the same as the two-argument start, so the screen opens in add
        // mode.
        if (address != null) {
            intent.putExtra("address", address);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    private void finishWithAddress(Address address) {
        Intent data = new Intent();
        // A null address still reports RESULT_OK but with no "address" extra, so callers must
        // treat a missing extra as "nothing changed".
        if (address != null) {
            data.putExtra("address", address);
        }
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    private void setupTitleBar() {
        getTitleBar().setTitle(LocaleUtils.getString(R.string.Buy_Change_Address));
        getTitleBar().setLeftIcon(R.drawable.backbtn_black);
        // The right title text acts as the submit button; both title buttons route through
        // onClick.
        getTitleBar().setRightText(LocaleUtils.getString(R.string.Record_Upload_Title));
        getTitleBar().getRightView().setTextColor(getResources().getColorStateList(R.color.btn_feed_comment_post_select));
        getTitleBar().getRightView().setEnabled(true);
        getTitleBar().setRightClickListener(this);
        getTitleBar().setLeftClickListener(this);
    }

    @OnClick(R.id.layout_city)
    public void selectCity() {
        showCityPicker();
    }

    @Override
    public void onClick(View v) {
        // These ids belong to the title bar's left and right views, which setupTitleBar registered
        // with this listener.
        switch (v.getId()) {
            case R.id.my_lefttview:
                onBackPressed();
                break;
            case R.id.my_rightview:
                onSubmitClicked();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Example: opened for a new address with nothing typed and no city picked, both checks
        // pass and the screen closes at once; any typing or a city pick shows the exit
        // confirmation.
        if (!addressEdited && selectedState == null) {
            super.onBackPressed();
        } else {
            // Ask before discarding unsaved changes
            DialogUtils.showConfirm(this, LocaleUtils.getString(R.string.Room_Setting_ExitConfirm), "", (dialog, which) -> exitWithoutSaving(dialog, which),
                    (dialog, which) -> dismissDialog(dialog, which));
        }
    }

    private void exitWithoutSaving(DialogInterface dialog,int which){
        // Calls the superclass directly so the confirmation check in the overridden onBackPressed
        // is skipped.
        super.onBackPressed();
    }

    private static void dismissDialog(DialogInterface dialog,int which){
        dialog.dismiss();
    }

    private void onSubmitClicked() {
        if (!validateInput()) {
            return;
        }
        // If only the city was changed, addressEdited is still false, and the result carries no
        // address.
        if (addressEdited) {
            saveAddress();
        } else {
            finishWithAddress(null);
        }
    }

    /**
     * selectedState is non-null here: validateInput requires city text, and city text is only set
     * together with selectedState, in onCitySelected and bindAddress.
     */
    private void saveAddress() {
        String name = layoutName.getEditRight().getText().toString();
        String phone = layoutPhone.getEditRight().getText().toString();
        String city = layoutCity.getRightText();
        String address = layoutAddress.getEditRight().getText().toString();
        String zipcode = layoutZipcode.getEditRight().getText().toString();
        showCancelableLoadingDialog();
        if (editingAddress == null) {
            // The server answers with a list of addresses; the first entry is taken as the one
            // just added.
            ApiServices.saleApi().addAddress(name, phone, "IN",
                    selectedState.id, city, address, zipcode, 1)
                    .compose(RxUtils.singleSchedulers())
                    .compose(bindToLifecycle())
                    .subscribe(new ApiErrorHandlingObserver<List<Address>>() {
                        @Override
                        public void onSuccess(List<Address> addresses) {
                            dismissLoadingDialog();
                            // On an empty list the loading dialog closes but the screen stays open
                            // with no result.
                            if (!CheckUtils.isEmpty(addresses)) {
                                finishWithAddress(addresses.get(0));
                            }
                        }

                        @Override
                        public void onApiError(ApiCommonError error) {
                            // On error the activity stays open with the user's input, so the user
                            // can submit again.
                            super.onApiError(error);
                            dismissLoadingDialog();
                        }
                    });
        } else {
            // The in-memory copy is updated before the request, so after a failed request
            // editingAddress already holds the new values.
            editingAddress.name = name;
            editingAddress.phone = phone;
            editingAddress.city = city;
            editingAddress.province = selectedState.id;
            editingAddress.address = address;
            editingAddress.zipcode = zipcode;
            // The address's current default flag is sent back unchanged.
            ApiServices.saleApi().editAddress(editingAddress.addressid, name, phone, selectedState.id, city, address, zipcode, editingAddress.getIsdefault())
                    .compose(RxUtils.completableSchedulers())
                    .compose(bindToLifecycle())
                    .subscribe(new ApiCompletableObserver() {
                        @Override
                        public void onComplete() {
                            dismissLoadingDialog();
                            finishWithAddress(editingAddress);
                        }

                        @Override
                        public void onApiError(ApiCommonError error) {
                            super.onApiError(error);
                            dismissLoadingDialog();
                        }
                    });
        }

    }

    private boolean validateInput() {
        // Fields are checked in screen order; the first empty one shows its toast and stops the
        // check. TextUtils.isEmpty only rejects null or zero length, so input made only of spaces
        // passes.
        if (TextUtils.isEmpty(layoutName.getEditRight().getText())) {
            ToastUtils.showShort(LocaleUtils.getString(R.string.Buy_Address_Error_Name));
            return false;
        }
        if (TextUtils.isEmpty(layoutPhone.getEditRight().getText())) {
            ToastUtils.showShort(LocaleUtils.getString(R.string.Buy_Address_Error_Phone));
            return false;
        }

        if (TextUtils.isEmpty(layoutCity.getRightText())) {
            ToastUtils.showShort(LocaleUtils.getString(R.string.Buy_Address_Error_City));
            return false;
        }

        if (TextUtils.isEmpty(layoutAddress.getEditRight().getText())) {
            ToastUtils.showShort(LocaleUtils.getString(R.string.Buy_Address_Error_Address));
            return false;
        }

        if (TextUtils.isEmpty(layoutZipcode.getEditRight().getText())) {
            ToastUtils.showShort(LocaleUtils.getString(R.string.Buy_Address_Error_ZipCode));
            return false;
        }
        return true;
    }

    public void showCityPicker() {
        // Loaded lazily so the city list is read only when the picker is first needed.
        if (cities == null) {
            cities = CityLoader.loadCities(this);
        }
        // With a null or empty list the picker does not open and nothing is shown.
        if (CheckUtils.isEmpty(cities)) {
            return;
        }
        new SpotListDialog.ListBuilder(getSupportFragmentManager())
                .setRecyclerView(R.layout.dialog_select_city, new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false))
                .setItemDecoration(new DividerDecoration.Builder()
                            .setSkipLast(true).build())
                .setRecyclerViewId(R.id.recycler_view)
                .setAdapter(new DialogAdapter<State>(R.layout.item_city,cities) {
                    @Override
                    protected void bindItem(DialogViewHolder holder, int position, State item) {
                        holder.setText(R.id.tv_city,item.name);
                        // The check mark is shown only on the row whose id equals the current
                        // selection's id. INVISIBLE rather than GONE keeps the row layout the same
                        // width.
                        holder.setVisibility(R.id.iv_checked,(selectedState != null && item.id == selectedState.id) ? View.VISIBLE : View.INVISIBLE);
                    }
                })
                .setItemClickListener((DialogAdapter.ItemClickListener<State>) (holder, position, item, dialog) -> onCitySelected(holder, position, item, dialog))
                .setHeight(DisplayUtils.dpToPx(400.0F))
                .setGravity(Gravity.CENTER)
                .build().show();
    }

    private void onCitySelected(DialogViewHolder viewHolder, int position, State selected,SpotDialog dialog) {
        // Sets the state and the visible city text together, which is what validateInput and
        // saveAddress rely on.
        selectedState = selected;
        layoutCity.setRightText(selectedState.name);
        dialog.dismiss();
    }
}
