/*
 * Lists saved images in a two-column grid and opens the tapped one in PreviewActivity, showing an
 * interstitial ad first when one has loaded. onViewCreated builds the views, requests the ad and
 * starts a LoadPhotos task. That task reads file paths from an output subfolder off the main
 * thread and reverses them. On the main thread it swaps in the list with a new adapter, or shows
 * the empty message. onResume starts another load, so the grid refreshes whenever the fragment
 * comes back into view.
 */
package com.bramerel.editor.change.background.photo.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.bramerel.editor.change.background.photo.R;
import com.bramerel.editor.change.background.photo.activity.PreviewActivity;
import com.bramerel.editor.change.background.photo.adapter.PhotoAdapter;
import com.bramerel.editor.change.background.photo.utils.AppHelper;
import com.bramerel.editor.change.background.photo.utils.DisplayHelper;
import com.bramerel.editor.change.background.photo.utils.FileHelper;
import com.bramerel.editor.change.background.photo.utils.RVClickListener;
import com.bramerel.editor.change.background.photo.utils.RVGridSpacing;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class PhotoFragment extends Fragment {

    private RecyclerView rvPhotos;
    private Context mContext;
    private PhotoAdapter adapter;
    /**
     * Starts empty so it is never null before the first load finishes.
     */
    private ArrayList<String> photoList = new ArrayList<>();
    private TextView tvNoData;
    private InterstitialAd mInterstitialAd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.asha_glich_effect_fragment_text_art, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // ui and both loads read mContext, so it is set before either runs.
        mContext = getActivity();
        ui(view);

        new LoadPhotos().execute();

    }

    private void ui(View v) {
        rvPhotos = v.findViewById(R.id.rv_photos);
        tvNoData = v.findViewById(R.id.no_data);
        int spacingInPixels = DisplayHelper.dpToPx(mContext, (int) mContext.getResources().getDimension(R.dimen.category_padding));
        // The column count 2 given to RVGridSpacing has to match the span count of the
        // GridLayoutManager below, or spacing and columns disagree.
        rvPhotos.addItemDecoration(new RVGridSpacing(2, spacingInPixels, true));


        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);

        rvPhotos.setLayoutManager(gridLayoutManager);

        // One ad request is made per view creation. The click handler shows the ad only if
        // isLoaded reports true by then.
        mInterstitialAd = new InterstitialAd(getContext());
        mInterstitialAd.setAdUnitId(getString(R.string.inter_ad_unit_id));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

    }

    /**
     * Scans the folder on a background thread and applies the result in onPostExecute on the main
     * thread. A new instance is created for every load because an AsyncTask can execute only once.
     */
    private class LoadPhotos extends AsyncTask<Void, Void, ArrayList<String>> {


        @Override
        protected ArrayList<String> doInBackground(Void... voids) {
            // The folder is the app output path with the graffiti_art string resource appended as
            // a subfolder name.
            String path = AppHelper.getOutputPath(mContext) + File.separator + getString(R.string.graffiti_art);
            ArrayList<String> photos = FileHelper.loadFiles(path);
            // Reverses whatever order loadFiles returns, e.g. [a, b, c] becomes [c, b, a], so the
            // last-listed file appears first.
            Collections.reverse(photos);
            return photos;
        }

        @Override
        protected void onPostExecute(ArrayList<String> photos) {
            super.onPostExecute(photos);
            // Replaces the list outright on the main thread; the click handlers read this field.
            photoList = photos;
            if (photoList.size() > 0) {
                tvNoData.setVisibility(View.GONE);
                rvPhotos.setVisibility(View.VISIBLE);
                // A fresh adapter is built on every non-empty load instead of updating the
                // existing one.
                adapter = new PhotoAdapter(mContext, photoList, new RVClickListener() {
                    @Override
                    public void onItemClick(final int position) {
                        // Open the preview after the interstitial closes, or right away if none is loaded
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                            // The listener is attached just after show. The preview starts only
                            // from onAdClosed, so the user sees the image after dismissing the ad.
                            mInterstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    Log.e("SPLASH", "onCreate: ---2");
                                    Intent intent = new Intent(mContext, PreviewActivity.class);
                                    // position is captured at tap time and used to index photoList
                                    // as it stands when the ad closes.
                                    intent.putExtra("path", photoList.get(position));
                                    intent.putExtra("from", "creation");
                                    startActivity(intent);
                                    super.onAdClosed();
                                }
                            });
                        } else {
                            Log.e("SPLASH", "onCreate: ---3");
                            Intent intent = new Intent(mContext, PreviewActivity.class);
                            intent.putExtra("path", photoList.get(position));
                            intent.putExtra("from", "creation");
                            startActivity(intent);
                        }

                    }
                });
                rvPhotos.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else {
                // On an empty result the message is shown and the grid hidden, and any adapter
                // from an earlier load stays attached.
                tvNoData.setVisibility(View.VISIBLE);
                rvPhotos.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including right after the load started in onViewCreated, so files
        // saved while away appear on return.
        new LoadPhotos().execute();
    }
}
