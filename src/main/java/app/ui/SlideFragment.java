/*
 * Shows one page of a tutorial slider. setSlideData supplies the image URLs, texts, page index and
 * image loader, and onCreateView picks a layout by index and fills it in. The index and texts go
 * into the instance state bundle and come back from it, with the shared ImageLoader instance
 * replacing the loader after a restore. Index 5 gets an empty layout, and every other page except
 * 0 gets a close button that finishes the activity. Pages with data show their image, title and
 * description and highlight one of five dots.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.garrivia.russianrecipes.R;

public class SlideFragment extends Fragment {
    String title, description;
    /**
     * Becomes true once data exists, from setSlideData or a restored state; without it the page
     * shows its layout unfilled.
     */
    boolean dataSet = false;
    ImageLoader imageLoader;
    String[] imageUrls;
    int slideIndex;
    public void setSlideData(String[] imageUrls, String title, String description, int index, ImageLoader imageLoader) {
        this.slideIndex = index;
        this.title = title;
        this.imageUrls= imageUrls;
        this.description = description;
        this.imageLoader = imageLoader;
        dataSet = true;

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The index is restored even when no data was set, and the current value is the
            // fallback if the key is absent.
            slideIndex = savedInstanceState.getInt("slideIndex", slideIndex);
            if (savedInstanceState.getBoolean("dataSet", false)) {
                title = savedInstanceState.getString("title");
                description = savedInstanceState.getString("description");
                imageUrls = savedInstanceState.getStringArray("imageUrls");
                // The loader itself is not saved, so the global singleton takes its place.
                imageLoader = ImageLoader.getInstance();
                dataSet = true;
            }
        }
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("slideIndex", slideIndex);
        outState.putBoolean("dataSet", dataSet);
        outState.putString("title", title);
        outState.putString("description", description);
        outState.putStringArray("imageUrls", imageUrls);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout resource that'll be returned
        ViewGroup rootView;
        // Layout by index: 5 gets the empty page, 0 the start page, 2 the top-dock page, 3 the
        // "95" page, and any other index the standard page.
        if(slideIndex == 5)
        rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_screen_slide_page_empty, container, false);
        else {
            rootView = (ViewGroup) inflater.inflate(
                    (slideIndex == 0) ? R.layout.fragment_screen_slide_start
                            : (slideIndex == 2) ? R.layout.fragment_screen_slide_page_top_dock
                            : (slideIndex == 3) ? R.layout.fragment_screen_slide_page_95
                            : R.layout.fragment_screen_slide_page, container, false);
            if (slideIndex != 0) {
                ImageButton exitButton = rootView
                        .findViewById(R.id.close_button);
                exitButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        getActivity().finish();
                    }
                });
            }
            if (dataSet) {

                final ImageView tut_image = rootView
                        .findViewById(R.id.tut_imageView);
                final TextView title_TextView = rootView
                        .findViewById(R.id.tutorial_title);
                final TextView description_TextView = rootView
                        .findViewById(R.id.tutorial_desc);
                // imageUrls is indexed by the slide index, so the array needs an entry at every
                // index that shows data; for example, page 4 needs at least five entries.
                imageLoader
                        .displayImage(imageUrls[slideIndex], tut_image);
                title_TextView.setText(title);
                description_TextView.setText(description);

                ImageView dot = null;
                // Pages 0 to 4 each find their own dot. Any other index leaves dot null, and the
                // call below then throws into a catch that only prints it.
                switch (slideIndex){
                    case 0:
                        dot = rootView
                                .findViewById(R.id.dot1);
                        break;
                    case 1:
                        dot = rootView
                                .findViewById(R.id.dot2);
                        break;
                    case 2:
                        dot = rootView
                                .findViewById(R.id.dot3);
                        break;
                    case 3:
                        dot = rootView
                                .findViewById(R.id.dot4);
                        break;
                    case 4:
                        dot = rootView
                                .findViewById(R.id.dot5);
                        break;
                }
                try {
                    // Applies the same resource id to whichever dot this page found.
                    dot.setImageResource(2131231147);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        return rootView;
    }
}
