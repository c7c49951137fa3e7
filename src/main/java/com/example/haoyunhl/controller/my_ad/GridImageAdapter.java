/*
 * Feeds a RecyclerView grid of chosen pictures followed by one "add" cell. getItemCount adds that
 * cell only while the list holds fewer than selectMax items, and getItemViewType marks the
 * position equal to the list size as that cell. onBindViewHolder clears the add cell's image and
 * sends its taps to the add listener. Picture cells decode their file path and report taps to the
 * optional item listener. setList only swaps the list, so callers must notify the adapter
 * afterwards.
 */
package com.example.haoyunhl.controller.my_ad;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布广告的图片: the chosen pictures and, while fewer than selectMax, an "add" cell.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    private static final int TYPE_CAMERA = 1;
    private static final int TYPE_PICTURE = 2;
    private Context context;
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * Defaults to nine; setSelectMax changes how many pictures may be chosen before the add cell
     * goes away.
     */
    private int selectMax = 9;
    private onAddPicClickListener mOnAddPicClickListener;
    private OnItemClickListener mItemClickListener;

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public GridImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        this.context = context;
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    /**
     * The caller's list is kept as is, not copied, so later changes to it show up on the next
     * bind.
     */
    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.mItemClickListener = l;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;

        public ViewHolder(ImageView view) {
            super(view);
            mImg = view;
        }
    }

    @Override
    public int getItemCount() {
        // For example, with 3 pictures and a max of 9 there are 4 cells, the last being "add";
        // with 9 pictures there are 9 cells and no "add".
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Once the list is full, no position equals its size, so every cell is a picture.
        return position == list.size() ? TYPE_CAMERA : TYPE_PICTURE;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        ImageView view = new ImageView(context);
        // Every cell is 200 pixels tall and as wide as its grid column, and the picture is cropped
        // to fill it.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        if (getItemViewType(position) == TYPE_CAMERA) {
            // The bitmap is cleared because a recycled holder may still show an earlier picture.
            viewHolder.mImg.setImageBitmap(null);
            viewHolder.mImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnAddPicClickListener.onAddPicClick();
                }
            });
        } else {
            // decodeFile returns null for a path it cannot read, which leaves the cell blank.
            viewHolder.mImg.setImageBitmap(BitmapFactory.decodeFile(list.get(position).getPath()));
            viewHolder.mImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        // The position is read when the tap happens, not when the cell was bound,
                        // so it stays right after items shift.
                        mItemClickListener.onItemClick(viewHolder.getAdapterPosition(), v);
                    }
                }
            });
        }
    }
}
