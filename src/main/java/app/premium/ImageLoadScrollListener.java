package app.premium;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Pauses and resumes an ImageLoader as a RecyclerView's scroll state changes, and forwards both
 * scroll callbacks to an optional second listener. IDLE always resumes the loader. DRAGGING pauses
 * it only when pauseOnFling is set, and SETTLING only when pauseOnSettle is set.
 */
public class ImageLoadScrollListener extends RecyclerView.OnScrollListener {

  private ImageLoader loader;
  private final boolean pauseOnFling;
  private final boolean pauseOnSettle;
  private final RecyclerView.OnScrollListener delegate;

  public ImageLoadScrollListener(ImageLoader imageLoader, boolean pauseOnFling, boolean pauseOnSettle) {
    // Same as the four-argument form with no delegate, so events reach only the loader.
    this(imageLoader, pauseOnFling, pauseOnSettle, null);
  }

  public ImageLoadScrollListener(
      ImageLoader imageLoader,
      boolean pauseOnFling,
      boolean pauseOnSettle,
      RecyclerView.OnScrollListener delegate) {
    this.loader = imageLoader;
    this.pauseOnFling = pauseOnFling;
    this.pauseOnSettle = pauseOnSettle;
    this.delegate = delegate;
  }

  @Override
  public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
      try {
          switch (scrollState) {
              case RecyclerView.SCROLL_STATE_IDLE:
                  loader.resume();
                  break;
              case RecyclerView.SCROLL_STATE_DRAGGING:
                  if (pauseOnFling) {
                      loader.pause();
                  }
                  break;
              case RecyclerView.SCROLL_STATE_SETTLING:
                  if (pauseOnSettle) {
                      loader.pause();
                  }
                  break;
          }
      }catch(Exception e){
          e.printStackTrace();

      }

      // Called after the loader step even when that step throws, since the exception is caught
      // above.
      if (delegate != null) {
          this.delegate.onScrollStateChanged(recyclerView, scrollState);
      }
  }

  @Override
  public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
      try {
          // Exceptions from the delegate are printed rather than passed back to RecyclerView.
          if (delegate != null) {
              this.delegate.onScrolled(recyclerView, dx, dy);
          }
      }catch(Exception e){
          e.printStackTrace();

      }

  }
}
