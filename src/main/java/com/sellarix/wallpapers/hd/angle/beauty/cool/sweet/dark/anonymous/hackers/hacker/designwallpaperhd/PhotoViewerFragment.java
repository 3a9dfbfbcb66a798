/*
 * newInstance stores the asset path, texts and caption flag in the arguments, which come back when
 * the system recreates the fragment. It keeps the caption helper in a plain field, which does not
 * come back. onCreateView builds the page from the arguments, and setCaptionVisible later updates
 * both the arguments and the live view.
 */
package com.sellarix.wallpapers.hd.angle.beauty.cool.sweet.dark.anonymous.hackers.hacker.designwallpaperhd;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * One page of the viewer: the asset's image, loaded with Glide, with its title and caption.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_PATH = "path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_SHOW_CAPTION = "show_caption";

    private CaptionHelper captionHelper;
    /**
     * Set only between onCreateView and onDestroyView, so it is null whenever the page has no
     * view.
     */
    private View captionView;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                  boolean showCaption, CaptionHelper captionHelper) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_SHOW_CAPTION, showCaption);
        fragment.setArguments(args);
        fragment.captionHelper = captionHelper;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        Bundle args = getArguments();
        ImageView image = view.findViewById(R.id.image);
        Glide.with(this).load(Uri.parse("file:///android_asset/" + args.getString(ARG_PATH)))
                .into(image);
        // A long press on the image opens the hosting activity's context menu.
        registerForContextMenu(image);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));
        captionView = view.findViewById(R.id.caption_layout);
        // The initial state is set without animation, so a page never fades in when it is first
        // built.
        captionView.setVisibility(args.getBoolean(ARG_SHOW_CAPTION) ? View.VISIBLE : View.GONE);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the reference lets setCaptionVisible() recognise a page without a view and
        // update only its arguments.
        captionView = null;
    }

    /**
     * Kept in the arguments, so a view made later, also after the system recreates the page,
     * starts in this state.
     */
    public void setCaptionVisible(boolean visible, boolean animate) {
        getArguments().putBoolean(ARG_SHOW_CAPTION, visible);
        if (captionView != null) {
            if (captionHelper == null) {
                // A page that the system recreated was made without the activity's helper.
                captionHelper = CaptionHelper.create(getActivity());
            }
            captionHelper.setVisible(captionView, visible, animate);
        }
    }
}
