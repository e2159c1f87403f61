// Stand-in for ss.com.bannerslider.viewholder.ImageSlideViewHolder: holds the ImageView of one
// slide.
package ss.com.bannerslider.viewholder;

import android.widget.ImageView;

/**
 * This holder has no bindImageSlide methods, unlike the library's holder.
 */
public class ImageSlideViewHolder {

    public ImageView imageView;

    public ImageSlideViewHolder(ImageView imageView) {
        this.imageView = imageView;
    }
}
