// Stand-in for ss.com.bannerslider.event.OnSlideClickListener: told which slide was clicked.
package ss.com.bannerslider.event;

public interface OnSlideClickListener {
    void onSlideClick(int position);
}
