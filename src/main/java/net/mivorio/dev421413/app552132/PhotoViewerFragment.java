/*
 * Builds one pager page entirely from the arguments that newInstance stores: the title and caption
 * text, a photo decoded from an asset path, and the overlay and scale settings. Because the
 * arguments are kept with the fragment, a recreated page rebuilds the same view from them. Once
 * the view exists, applySettings can replace the initial settings.
 */
package net.mivorio.dev421413.app552132;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

/**
 * One page of a gallery: a photo from the app's assets, with its title and caption over it.
 */
public final class PhotoViewerFragment extends Fragment {
  static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean overlayVisible, ImageView.ScaleType viewerOption) {
    final Bundle args = new Bundle();
    args.putString(ASSET_PATH, assetPath);
    args.putString(TITLE, title);
    args.putString(CAPTION, caption);
    args.putBoolean(OVERLAY_VISIBLE, overlayVisible);
    // ScaleType is an enum, so it goes in as a Serializable and is cast back in onViewCreated.
    args.putSerializable(VIEWER_OPTION, viewerOption);
    final PhotoViewerFragment fragment = new PhotoViewerFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    final View view = inflater.inflate(R.layout.photo_viewer, container, false);
    ((TextView) view.findViewById(R.id.title)).setText(getArguments().getString(TITLE));
    ((TextView) view.findViewById(R.id.caption)).setText(getArguments().getString(CAPTION));
    // If the asset cannot be opened, the page is still returned with its title and caption but no
    // image, and the path is logged.
    try (InputStream photo = getActivity().getAssets().open(getAssetPath())) {
      ((ImageView) view.findViewById(R.id.photo)).setImageBitmap(ImageUtils.decodeSampledBitmap(photo));
    }
    catch (IOException e) {
      Log.e(LOG_TAG, "Cannot open photo " + getAssetPath() + ": " + e);
    }
    return view;
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Applied here rather than in onCreateView because applySettings reads getView, which stays
    // null until onCreateView has returned.
    applySettings(getArguments().getBoolean(OVERLAY_VISIBLE), (ImageView.ScaleType) getArguments().getSerializable(VIEWER_OPTION));
  }

  /**
   * Requires a created view; the gallery calls it only for fragments its adapter still reports as
   * cached.
   */
  final void applySettings(boolean overlayVisible, ImageView.ScaleType viewerOption) {
    getView().findViewById(R.id.overlay).setVisibility(overlayVisible ? View.VISIBLE : View.GONE);
    ((ImageView) getView().findViewById(R.id.photo)).setScaleType(viewerOption);
  }

  final String getAssetPath() {
    return getArguments().getString(ASSET_PATH);
  }

  private static final String ASSET_PATH = "assetPath";
  private static final String TITLE = "title";
  private static final String CAPTION = "caption";
  private static final String OVERLAY_VISIBLE = "overlayVisible";
  private static final String VIEWER_OPTION = "viewerOption";
  private static final String LOG_TAG = "PhotoViewerFragment";
}
