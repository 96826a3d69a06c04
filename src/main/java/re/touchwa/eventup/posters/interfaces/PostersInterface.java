package re.touchwa.eventup.posters.interfaces;

/**
 * Interface to help attach listeners to poster row clicks on posters page
 *
 */

public interface PostersInterface {
    /**
     * Called with the title and id of the tapped poster row.
     */
    void onPosterSelected(String posterTitle, int posterId);
}
