/*
 * Shows a fast-scrolling, letter-sectioned list of countries and returns the chosen country's
 * phone code to the caller. start opens it for a result, and onCreate builds the view and calls
 * loadCountries. loadCountries wraps a CountryAdapter in an IndexableAdapter whose sections come
 * from the first letter of each English name. onItemClick looks the row up through that same
 * sectioned adapter and finishes with RESULT_OK and a "country_code" extra.
 */
package com.selvivex.ktv.pages.register.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.selvivex.app.common.activity.SelvivexBaseActivity;
import com.selvivex.ktv.pages.register.adapters.CountryAdapter;
import com.selvivex.ktv.pages.register.models.Country;
import com.selvivex.ktv.pages.register.models.CountryList;
import com.selvivex.ktv.ui.widget.indexlistview.IndexableAdapter;
import com.selvivex.ktv.ui.widget.indexlistview.IndexableListView;
import com.selvivex.ktv.ui.widget.indexlistview.SectionNameProvider;
import com.selvivex.ktv.utils.VisibilityUtils;
import com.selvivex.ktv.utils.CheckUtils;
import com.selvivex.ktv.utils.StringUtils;
import com.selvivex.sing.R;

import java.util.ArrayList;

public class CountyListActivity extends SelvivexBaseActivity
        implements AdapterView.OnItemClickListener {
    IndexableListView listView;
    View emptyView;

    /**
     * Kept as a field so onItemClick can map a list position back to a Country; it is null until
     * loadCountries runs, and onItemClick does nothing while it is null.
     */
    private IndexableAdapter<Country> sectionAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithToolbar(R.layout.activity_countrylist, true);

        listView = findViewById(R.id.country_indexablelistview);
        emptyView = findViewById(R.id.country_empty_view);

        listView.setFastScrollEnabled(true);
        listView.setOnItemClickListener(this);
        getTitleBar().setSimpleMode(getResources().getString(R.string.Login_PhoneLogin_TitleChooseCountry));

        loadCountries();

    }


    private void loadCountries() {
        CountryList dataList = new CountryList();
        ArrayList<Country> counties = dataList.getLibraryMasterCountryList(this);

        // The empty view is hidden unconditionally, even when the returned list has no entries.
        VisibilityUtils.setVisibility(emptyView, View.GONE);

        CountryAdapter adapter = new CountryAdapter(counties);
        SectionNameProvider<Country> nameProvider = new SectionNameProvider<Country>() {
            @Override
            public String getSectionName(Country country) {
                String sectionName;
                // Countries that are null or have a blank English name go under "#". Otherwise the
                // section is the first character after upper-casing, e.g. "brazil" gives "B".
                if (CheckUtils.isNull(country) || StringUtils.isBlank(country.getEnglishName())) {
                    sectionName = "#";
                } else {
                    sectionName = country.getEnglishName().toUpperCase().substring(0, 1);
                }
                return sectionName;
            }
        };

        // The same counties list is given to both the row adapter and the indexable adapter,
        // together with the section header layout and the id of its title view.
        sectionAdapter = new IndexableAdapter<>(this, adapter,
                R.layout.common_section_layout, R.id.section_title,
                nameProvider, counties
        );

        listView.setAdapter(sectionAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (sectionAdapter != null) {
            // The position is resolved through sectionAdapter rather than the inner
            // CountryAdapter, because the list view reports positions of the adapter set on it.
            Country country = (Country) sectionAdapter.getItem(position);
            // setResult hands this intent to whichever activity started this one for a result; the
            // named target class does not route it.
            Intent intent = new Intent(this, PhoneLoginActivity.class);
            intent.putExtra("country_code", country.getPhoneCode());
            setResult(RESULT_OK, intent);
            finish();
        }
    }


    /**
     * The caller must handle onActivityResult for requestCode; PhoneLoginActivity uses 1001 and
     * reads the "country_code" extra.
     */
    public static void start(Activity parent, int requestCode) {
        Intent intent = new Intent(parent, CountyListActivity.class);
        parent.startActivityForResult(intent, requestCode);
    }
}
