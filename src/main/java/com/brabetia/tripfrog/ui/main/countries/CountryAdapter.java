/*
 * Turns a list of TripCountry entries into recycler rows showing country name, flag, a day count
 * and a percentage. onCreateViewHolder inflates recycler_country_item, and the holder looks up its
 * views once. onBindViewHolder then fills them for one position, choosing among three string
 * resources by the day value. The list is kept as passed and read directly by getItemCount and
 * onBindViewHolder, so both see whatever it holds at the time of the call.
 */
package com.brabetia.tripfrog.ui.main.countries;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.brabetia.tripfrog.R;
import com.brabetia.tripfrog.utils.FlagUtils;
import com.brabetia.tripfrog.model.db.entities.TripCountry;

import java.text.DecimalFormat;
import java.util.List;

public final class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.CountryViewHolder> {
    /**
     * Kept as the caller passed it, with no copy and no setter, so rows reflect this list's
     * contents whenever RecyclerView asks for them.
     */
    private final List<TripCountry> countries;

    @Override
    public int getItemCount() {
        return countries.size();
    }


    @Override
    public void onBindViewHolder(CountryViewHolder holder, int position) {
        String daysText;

        TripCountry country = countries.get(position);

        holder.getCountryName().setText(country.getName());
        holder.getFlag().setImageResource(FlagUtils.getFlagResource(country.getCountryCode()));

        // Whole numbers of days are shown as they are, a partial day counts as a full one
        double days = country.getDays();
        // Exactly 1.0 uses the singular format_day resource, filled with the integer 1.
        if (days == 1.0) {
            View itemView = holder.itemView;
            Context ctx = itemView.getContext();
            String format = ctx.getResources().getString(R.string.format_day);
            Object[] args = new Object[]{(int) days};

            daysText = String.format(format, args);
        } else if (days > 1.0 && (days - (int) days) == 0.0) {
            View itemView = holder.itemView;
            Context ctx = itemView.getContext();
            String format = ctx.getResources().getString(R.string.format_days);
            // Reached only for whole values above one, so the cast loses nothing: 3.0 shows 3.
            Object[] args = new Object[]{(int) days};

            daysText = String.format(format, args);
        } else if (days > 1) {
            View itemView = holder.itemView;
            Context ctx = itemView.getContext();
            String format = ctx.getResources().getString(R.string.format_days);
            // Fractions round up by truncating and adding one: 2.3 becomes 2, then 3.
            Object[] args = new Object[]{(int) days + 1};

            daysText = String.format(format, args);

        } else {
            // Catches every value below 1, zero and negatives included, and NaN too since every
            // comparison above is false for it; the count is replaced by the fixed "< 1" text.
            View itemView = holder.itemView;
            Context ctx = itemView.getContext();
            String format = ctx.getResources().getString(R.string.format_less_one_day);
            Object[] args = new Object[]{"< 1"};

            daysText = String.format(format, args);
        }

        holder.getDays().setText(daysText);

        // DecimalFormat with "##.##" keeps at most two decimals, drops trailing zeros and uses the
        // default locale's separator, so 40.0 becomes "40" and 12.5 becomes "12.5"; the "%%" in
        // the next format adds a literal percent sign, giving "12.5%".
        Object[] args = new Object[]{(new DecimalFormat("##.##")).format(country.getPercent())};
        String percentText = String.format("%s%%", args);
        holder.getPercents().setText(percentText);
    }

    @Override
    public CountryViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the layout's params be resolved.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_country_item, parent, false);
        return new CountryViewHolder(view);
    }

    public CountryAdapter(List<TripCountry> countries) {
        super();
        this.countries = countries;
    }

    public static final class CountryViewHolder extends RecyclerView.ViewHolder {

        private ConstraintLayout container;
        private TextView countryName;
        private ImageView flag;
        private TextView percents;
        private TextView days;

        public final TextView getDays() {
            return days;
        }

        public final TextView getCountryName() {
            return countryName;
        }

        public final TextView getPercents() {
            return percents;
        }

        public final ImageView getFlag() {
            return flag;
        }

        /**
         * The ids in recycler_country_item must exist with matching widget classes for these
         * casts; only the name and days text get the ShareCountryText appearance, while the
         * percent text keeps its layout style.
         */
        public CountryViewHolder(View itemView) {
            super(itemView);
            View view = itemView.findViewById(R.id.country_item);
            container = (ConstraintLayout) view;
            view = itemView.findViewById(R.id.tv_country_name);
            countryName = (TextView) view;
            view = itemView.findViewById(R.id.iv_flag);
            flag = (ImageView) view;
            view = itemView.findViewById(R.id.tv_country_percents);
            percents = (TextView) view;
            view = itemView.findViewById(R.id.tv_country_days);
            days = (TextView) view;
            countryName.setTextAppearance(itemView.getContext(), R.style.ShareCountryText);
            days.setTextAppearance(itemView.getContext(), R.style.ShareCountryText);
        }
    }
}
