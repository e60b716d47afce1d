/*
 * Keeps one RequestOptions that every image load using it shares, so they all show the same
 * default tile; it is created on the first getInstance call and reused afterwards.
 */
package common;

import com.bumptech.glide.request.RequestOptions;
import com.garrivia.russianrecipes.R;

/** The Glide options the story pages' images share: the default tile while an image loads or when it fails. */
public class ImageOptions {

    private static ImageOptions instance;

    public RequestOptions requestOptions = new RequestOptions()
            .placeholder(R.drawable.tile_default_diet)
            .error(R.drawable.tile_default_diet);

    public static ImageOptions getInstance() {
        if (instance == null) instance = new ImageOptions();
        return instance;
    }
}
