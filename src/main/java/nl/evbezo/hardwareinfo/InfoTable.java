/*
 * Builds rows in a TableLayout and updates them later by key. Each row pairs a label taken from
 * the string resource key with a value view tagged with that same key. setValue finds the value
 * view by that tag, so it works only for keys already added with addRow; headers carry no tag and
 * cannot be updated.
 */
package nl.evbezo.hardwareinfo;

import android.content.Context;
import android.view.Gravity;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import nl.evbezo.hardwareinfofree.R;

class InfoTable {

    final DeviceFragment fragment;
    private TableLayout layout;
    private Context context;

    public InfoTable(DeviceFragment fragment, Context context, TableLayout layout) {
        this.fragment = fragment;
        this.context = context;
        this.layout = layout;
    }

    public void addHeader(int key) {
        TextView header = new TextView(context);
        header.setText(fragment.getString(key));
        header.setGravity(Gravity.CENTER);
        header.setBackgroundColor(fragment.getResources().getColor(R.color.headbg));
        header.setTextColor(fragment.getResources().getColor(R.color.headtext));
        layout.addView(header);
    }

    /**
     * A null value is shown as the unknown text.
     */
    public void addRow(int key, String value) {
        if (value == null) {
            value = fragment.getString(R.string.device_unknown);
        }

        TableRow row = new TableRow(context);

        TextView keyview = new TextView(context);
        keyview.setText(fragment.getString(key));
        keyview.setGravity(Gravity.END);
        keyview.setTextColor(fragment.getResources().getColor(R.color.normalcolor));
        // 10 dp of right padding converted to pixels: a density of 2.0 gives 20.
        keyview.setPadding(0, 0, Math.round(10f * fragment.getResources().getDisplayMetrics().density), 0);
        row.addView(keyview);

        TextView valueview = new TextView(context);
        valueview.setText(value);
        valueview.setGravity(Gravity.START);
        valueview.setTextColor(fragment.getResources().getColor(R.color.value));
        // The tag is the boxed key that setValue looks up with findViewWithTag; if one key were
        // added twice, only one of its views would be updated.
        valueview.setTag(key);
        valueview.setMaxLines(100);
        valueview.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT, 1.0f));
        row.addView(valueview);

        layout.addView(row);
    }

    public void setValue (int key, String value)
    {
        if (value == null) { value = context.getString(R.string.device_unknown); }
        ((TextView)layout.findViewWithTag(key)).setText(value);
    }

}
