/*
 * Shows picked images followed by an add tile, using two item types. ImageEntity reports type 0
 * and gets the image layout, with its picture loaded from its Uri. ImageAddEntity reports type 1
 * and gets the add layout, which convert leaves unbound. Tapping an image's delete control removes
 * that item. If the list then ends with an image, a new add tile is appended so one stays at the
 * end.
 */
package com.belvenia.drugcare.view.adapter;

import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvenia.drugcare.R;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class AskImageAdapter extends BaseMultiItemQuickAdapter {


    public AskImageAdapter(List data) {
        super(data);
        // These type numbers must match the values returned by getItemType in the two entity
        // classes below.
        addItemType(0, R.layout.layout_item_ask_img);
        addItemType(1, R.layout.layout_item_ask_img_add);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, Object item) {

        if (item instanceof ImageEntity) {
            ImageEntity entity = (ImageEntity) item;
            ImageView imgv = helper.findView(R.id.imgv);
            Glide.with(getContext()).load(entity.imgUri).into(imgv);
            helper.findView(R.id.imgv_del).setOnClickListener(view -> {
                remove(item);
                // restore the "add" tile once an image has been removed
                if (getData().get(getItemCount() - 1) instanceof ImageEntity) {
                    addData(new ImageAddEntity());
                }
            });
        }

    }

    public static class ImageEntity implements MultiItemEntity {
        String imgPath;
        Uri imgUri;

        public Uri getImgUri() {
            return imgUri;
        }

        public void setImgUri(Uri imgUri) {
            this.imgUri = imgUri;
        }

        public String getImgPath() {
            return imgPath;
        }

        /**
         * Only the path is set here, so imgUri stays null until setImgUri is called. convert loads
         * imgUri, not imgPath.
         */
        public ImageEntity(String imgPath) {
            this.imgPath = imgPath;
        }

        @Override
        public int getItemType() {
            return 0;
        }
    }

    public static class ImageAddEntity implements MultiItemEntity {
        @Override
        public int getItemType() {
            return 1;
        }
    }
}
