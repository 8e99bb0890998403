/*
 * Shows pH values, one row per string, tinting a row pink below Constants.PH_MIN_RANGE, blue above
 * Constants.PH_MAX_RANGE and green in between. The selected row gets the darker shade of its color
 * and a visible marker. A tap stores the tapped row's position, rebinds all rows through
 * notifyDataSetChanged so only that row is marked, and then reports the position to the optional
 * ItemListener. Callers can also set the selection by position or by value, and read it back as a
 * float.
 */
package com.lanridor.persistent.abgtutor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanridor.persistent.abgtutor.R;
import com.lanridor.persistent.abgtutor.util.Constants;

import java.util.List;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.CustomViewHolder> {
    public class CustomViewHolder extends RecyclerView.ViewHolder {
        protected View viewSelected;
        protected TextView textView;


        public CustomViewHolder(View view) {
            super(view);
            this.viewSelected = view.findViewById(R.id.vwSelect);
            this.textView = (TextView) view.findViewById(R.id.tvValue);

        }
    }


    List<String> itemList;
    Context mContext;
    /**
     * Starts at 0, so the first row is marked before any tap; -1, which setValue leaves when
     * nothing matches, marks no row.
     */
    int selectedPosition=0;
    ItemListener itemListener;
    View lastView=null;

    public  RecyclerAdapter( Context context,List<String> feedItemList) {
        this.itemList=feedItemList;
        this.mContext=context;

    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view= LayoutInflater.from(mContext).inflate(R.layout.view_ph,viewGroup,false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder customViewHolder, int i) {

       // Rows are recycled, so the marker is hidden first and shown again only when this position
       // is the selected one.
       customViewHolder.viewSelected.setVisibility(View.INVISIBLE);


        // Every item must parse as a float; a value exactly equal to either bound fails both tests
        // and falls to the green branch.
        if (Float.parseFloat(itemList.get(i)) < Constants.PH_MIN_RANGE) {
            customViewHolder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.light_pink));

            if(selectedPosition==i){
                customViewHolder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.dark_pink));
                customViewHolder.viewSelected.setVisibility(View.VISIBLE);
            }
        } else if (Float.parseFloat(itemList.get(i)) > Constants.PH_MAX_RANGE) {

            customViewHolder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.light_blue_seekbar));

            if(selectedPosition==i){
                customViewHolder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.dark_blue_seekbar));
                customViewHolder.viewSelected.setVisibility(View.VISIBLE);
            }

        }else {
            customViewHolder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.light_green));

            if(selectedPosition==i){
                customViewHolder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.dark_green));
                customViewHolder.viewSelected.setVisibility(View.VISIBLE);
            }
        }

        customViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position comes from the tag set at bind time, so a recycled view reports the
                // position it is bound to now, not the one it had when the listener was made.
                selectedPosition = Integer.parseInt(view.getTag().toString());
                notifyDataSetChanged();
                if(itemListener!=null)
                    itemListener.onItemSelected(selectedPosition);
            }
        });
        customViewHolder.itemView.setTag(i);

        customViewHolder.textView.setText(itemList.get(i));

    }

    @Override
    public int getItemCount() {
        return (null != itemList ? itemList.size() : 0);
    }


    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }


    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Scans with exact float equality against each parsed item, and the first match wins. The view
     * is not refreshed here, so the new mark shows only after the next notifyDataSetChanged.
     */
    public void setValue(float value) {
        int indexPosition = -1;
        for(int i=0;i<itemList.size();i++){
            if(Float.parseFloat(itemList.get(i))==value){
                indexPosition=i;
                break;
            }
        }
        setSelectedPosition(indexPosition);
    }

    /**
     * Returns 0 for a null or empty list; otherwise parses the item at the selected position.
     */
    public float getSelectedValue() {
        if(itemList!=null&&!itemList.isEmpty())
            return Float.parseFloat(itemList.get(selectedPosition));
        else
            return 0;
    }

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public interface ItemListener{
        void onItemSelected(int position);
    }
}
