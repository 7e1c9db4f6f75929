/*
 * One pager page showing a photo from the assets, with its title and caption. newInstance puts the
 * page's data in the arguments Bundle, which survives recreation. The cache is a plain field that
 * does not survive, so onCreateView fetches the singleton again when it is null. The photo arrives
 * from ImageCache at once on a hit, or later through an ImageLoadCallback matched by the view's
 * tag. setCaptionVisible keeps the arguments in step, so a rebuilt view shows the latest caption
 * state.
 */
package com.ixlerel.dev655014.app927255;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of a photo viewer: the photo, its title and its caption. A long press on the photo opens the
 * activity's context menu.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_PATH = "path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_VISIBLE = "captionsVisible";

    private ImageCache imageCache;
    private View captionPanel;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
            boolean captionsVisible, ImageCache imageCache) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
        fragment.setArguments(args);
        // Not in the Bundle, so a page restored after recreation has this null.
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));
        captionPanel = view.findViewById(R.id.caption_panel);
        captionPanel.setVisibility(args.getBoolean(ARG_CAPTIONS_VISIBLE) ? View.VISIBLE : View.GONE);

        // A page restored by the pager after a recreate was not built by newInstance.
        if (imageCache == null) {
            imageCache = ImageCache.getInstance(getActivity());
        }
        String path = args.getString(ARG_PATH);
        ImageView photo = (ImageView) view.findViewById(R.id.photo);
        // Tagged before the load so a late callback can tell this view still wants this path.
        photo.setTag(path);
        BitmapDrawable drawable = imageCache.loadDrawable(path, new ImageLoadCallback(photo, path));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            // A hit shows at once; the cleared tag marks the view as filled, as the callback
            // would.
            photo.setTag(null);
        }
        // The hosting activity builds and handles the long-press menu.
        registerForContextMenu(photo);
        return view;
    }

    /**
     * Shows or hides the caption; animate fades it in or out.
     */
    public void setCaptionVisible(boolean visible, boolean animate) {
        // Written first so a view built later by onCreateView starts in this state, even while no
        // view exists.
        getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, visible);
        int visibility = visible ? View.VISIBLE : View.GONE;
        // Null before onCreateView; an unchanged state returns without replaying the fade.
        if (captionPanel == null || captionPanel.getVisibility() == visibility) {
            return;
        }
        if (animate) {
            captionPanel.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                    visible ? android.R.anim.fade_in : android.R.anim.fade_out));
        }
        captionPanel.setVisibility(visibility);
    }
}
