// Stand-in for ss.com.bannerslider.event.OnSlideChangeListener: told which slide is now shown.
package ss.com.bannerslider.event;

public interface OnSlideChangeListener {
    void onSlideChange(int position);
}
