package re.touchwa.eventup.commons;

/**
 * This specifies the contract between the view and the presenter.
 */
public interface TWRContract {

    /**
     * View side of the contract; it receives its presenter through setPresenter.
     */
    interface View<T extends Presenter> {

        void setPresenter(T presenter);
    }

    interface Presenter {

        void start();

        void stop();
    }
}
