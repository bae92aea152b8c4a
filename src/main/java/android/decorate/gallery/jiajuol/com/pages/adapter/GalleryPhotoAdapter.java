/*
 * Shows a two-column feed of Photo items that mixes ordinary photos with inline ads. A
 * MultiTypeDelegate picks each row's layout from the item's is_ad flag, and bindPhoto, called from
 * convert, branches on that view type. Photo rows get a placeholder style chosen by largeStyle,
 * the favourite count, and a liked or unliked icon read from PhotoLoveSPUtil. Ad rows show the ad
 * image and name, then report the showing through recordAdEvent. Every photo row bound also
 * records its recommendation algorithm in a map keyed by photo id.
 */
package android.decorate.gallery.jiajuol.com.pages.adapter;

import android.decorate.gallery.jiajuol.com.R;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.android.jiajuol.commonlib.biz.dtos.BaseResponse;
import android.decorate.gallery.jiajuol.com.biz.dtos.Photo;
import com.android.jiajuol.commonlib.biz.newBiz.DecorationCaseBiz;
import android.decorate.gallery.jiajuol.com.util.ActivityUtil;
import android.decorate.gallery.jiajuol.com.util.DensityUtil;
import android.decorate.gallery.jiajuol.com.util.PhotoLoveSPUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jiajuol.analyticslib.AnalyzeAgent;
import com.jiajuol.analyticslib.bean.AnalyEventMap;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

public class GalleryPhotoAdapter extends BaseQuickAdapter<Photo, BaseViewHolder> {
    /**
     * Photo id to recommend_algorithm, filled as photo rows are bound; binding the same id again
     * overwrites its entry, and the map grows by one entry per distinct photo id.
     */
    private Map<String, String> recommendAlgorithms = new HashMap<>();
    /**
     * True gives photos the big_page_default placeholder with no rounding; false gives a rounded,
     * centre-cropped loading shape.
     */
    private boolean largeStyle;

    public GalleryPhotoAdapter(final boolean large) {
        super(R.layout.list_item_4_gallery_library_photo_new);
        this.largeStyle = large;
        // An is_ad value of "1" maps to view type 1, the ad layout; any other value, including
        // null, maps to -1, the photo layout.
        setMultiTypeDelegate(new MultiTypeDelegate() {
            protected int getAdType(Photo photo) {
                if ("1".equals(photo.getIs_ad())) {
                    return 1;
                }
                return -1;
            }

            @Override
            protected int getItemType(Object o) {
                return getAdType((Photo) o);
            }
        });
        // The ids registered here are the same 1 and -1 that getAdType returns and that bindPhoto
        // switches on; a new type needs all three changed together.
        getMultiTypeDelegate()
            .registerItemType(1, R.layout.list_item_4_gallery_library_ad)
            .registerItemType(-1, R.layout.list_item_4_gallery_library_photo_new);
    }

    protected void bindPhoto(BaseViewHolder holder, Photo photo) {
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) holder.getView(R.id.gallery_photo);
        ViewGroup.LayoutParams layoutParams = simpleDraweeView.getLayoutParams();
        // Two columns sharing 30dp of margin: on a 1080-pixel screen at density 3, 30dp is 90px,
        // so the width is (1080 - 90) / 2 = 495px.
        layoutParams.width = (ActivityUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 30.0f)) / 2;
        // Keeps a 1.32 width-to-height ratio, so 495px wide gives 495 / 1.32 = 375px tall.
        layoutParams.height = (int) (layoutParams.width / 1.32d);
        switch (holder.getItemViewType()) {
            case -1:
                recommendAlgorithms.put(photo.getPhoto_id(), photo.getRecommend_algorithm());
                if (largeStyle) {
                    simpleDraweeView.setHierarchy(new GenericDraweeHierarchyBuilder(mContext.getResources())
                            .setPlaceholderImage(ContextCompat.getDrawable(mContext, R.mipmap.big_page_default)).build());
                } else {
                    // The hierarchy is rebuilt on every bind, so a recycled view takes this row's
                    // placeholder and rounding, not those of the row it showed before.
                    simpleDraweeView.setHierarchy(new GenericDraweeHierarchyBuilder(mContext.getResources())
                            .setPlaceholderImage(ContextCompat.getDrawable(mContext, R.drawable.shape_photo_square_loading))
                            .setRoundingParams(RoundingParams.fromCornersRadius(DensityUtil.dp2px(mContext, 8.0f)))
                            .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP).build());
                }
                simpleDraweeView.setLayoutParams(layoutParams);
                // Empty or null image addresses are skipped rather than parsed.
                if (!TextUtils.isEmpty(photo.getPhoto_img_m())) {
                    simpleDraweeView.setImageURI(Uri.parse(photo.getPhoto_img_m()));
                }
                holder.setText(R.id.tv_collection_count, photo.getPhoto_fav_nums());
                holder.addOnClickListener(R.id.ll_container);
                holder.addOnClickListener(R.id.gallery_photo);
                // The heart icon comes from the locally stored liked state for this photo id, not
                // from any field of the Photo.
                if (PhotoLoveSPUtil.isPhotoLoved(mContext, photo.getPhoto_id())) {
                    holder.setImageResource(R.id.iv_like, R.mipmap.icon_collect_yes);
                } else {
                    holder.setImageResource(R.id.iv_like, R.mipmap.icon_collect_no);
                }
                break;
            case 1:
                // In ad rows only the image is registered for clicks.
                holder.addOnClickListener(R.id.gallery_photo);
                simpleDraweeView.setLayoutParams(layoutParams);
                simpleDraweeView.setHierarchy(new GenericDraweeHierarchyBuilder(mContext.getResources())
                    .setPlaceholderImage(ContextCompat.getDrawable(mContext, R.drawable.shape_photo_square_loading))
                    .setRoundingParams(RoundingParams.fromCornersRadius(DensityUtil.dp2px(mContext, 8.0f)))
                    .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP).build());
                if (!TextUtils.isEmpty(photo.getUrl())) {
                    simpleDraweeView.setImageURI(Uri.parse(photo.getUrl()));
                }
                holder.setText(R.id.tv_ad_name, photo.getName());
                // Runs on every bind of an ad row, including when it scrolls back into view, and
                // passes event code "3".
                recordAdEvent(photo, "3");
                break;
            default:
                break;
        }
    }


    /**
     * Sends a record_flow_ad request with the ad id and event code through DecorationCaseBiz and
     * ignores its outcome. It then logs the same ad to the analytics agent as a shown
     * advertisement. Any exception is printed and swallowed, so the bind that called it still
     * completes.
     */
    private void recordAdEvent(Photo photo, String event) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("action", "record_flow_ad");
            params.put("ad_id", photo.getAd_id());
            params.put("event", event);

            new DecorationCaseBiz(mContext.getApplicationContext()).sendRecordFlowAd(params, new Subscriber() {
                public void handleResponse(BaseResponse baseResponse) {
                }

                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(Object response) {
                    // The response is cast to BaseResponse and handed to handleResponse, which
                    // does nothing with it.
                    handleResponse((BaseResponse) response);
                }
            });

            AnalyEventMap eventMap = new AnalyEventMap();
            eventMap.put("id", photo.getAd_id());
            eventMap.put("title", photo.getName());
            eventMap.put("type", photo.getIs_ad());
            // Uses native_page when it is non-empty, and otherwise falls back to clickurl.
            eventMap.put("url", !TextUtils.isEmpty(photo.getNative_page()) ? photo.getNative_page() : photo.getClickurl());
            AnalyzeAgent.getInstance().onCustomEvent("__sys_ui_real_show_advertisement", "", eventMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, Photo item) {
        bindPhoto(helper, item);
    }
}
