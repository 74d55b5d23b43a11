/*
 * List adapter that shows each Country's name and phone code in an item_country row. It reuses
 * recycled rows through a ViewHolder stored in each row's tag. The constructor keeps a reference
 * to the given list, so later getCount and getView calls see any changes made to that list.
 */
package com.selvivex.ktv.pages.register.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvivex.ktv.pages.register.models.Country;
import com.selvivex.sing.R;

import java.util.List;

public class CountryAdapter extends BaseAdapter {
    List<Country> countries;

    public CountryAdapter(List<Country> countries) {
        this.countries = countries;
    }

    @Override
    public int getCount() {
        // A null list counts as empty. getItem has no such guard, so it must only be called with
        // valid positions.
        return countries != null ? countries.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return countries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row's place in the list rather than
        // the country.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        ViewHolder holder;
        // A row is inflated and its holder stored in the tag only when no recycled view is passed
        // in. The tag cast relies on recycled rows coming from this adapter.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_country, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Country country = (Country) getItem(position);
        holder.nameView.setText(country.getName());
        holder.codeView.setText(country.getPhoneCode());
        return convertView;
    }


    /**
     * Caches both text views, so findViewById runs once per inflated row rather than on every
     * bind.
     */
    class ViewHolder {
        TextView nameView;
        TextView codeView;

        public ViewHolder(View rootView) {
            nameView = (TextView) rootView.findViewById(R.id.tv_country_name);
            codeView = (TextView) rootView.findViewById(R.id.tv_country_code);
        }
    }
}
