package re.touchwa.eventup.courses.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.realm.Realm;

import re.touchwa.eventup.commons.TWRFragment;
import re.touchwa.eventup.commons.TWRWebClient;
import re.touchwa.eventup.customviews.TWRWebView;
import re.touchwa.eventup.models.Course;

/**
 * Shows the description (abstract) of the course with id "COURSE_ID", as HTML, in a web view
 * built in code. Links follow TWRWebClient. CourseAbstractActivity sets the title.
 */
public class CourseAbstractFragment extends TWRFragment {

    private int mCourseId = -1;
    private TWRWebView mWebView;

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        if (args == null) return;
        mCourseId = args.getInt("COURSE_ID", -1);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("COURSE_ID", mCourseId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mWebView = new TWRWebView(getActivity());
        mWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mWebView.setWebViewClient(new TWRWebClient(getActivity()));
        return mWebView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null) mCourseId = savedInstanceState.getInt("COURSE_ID", -1);

        String description = "";
        Realm realm = Realm.getDefaultInstance();
        Course course = realm.where(Course.class).equalTo("id", mCourseId).findFirst();
        if (course != null && course.realmGet$description() != null) {
            description = course.realmGet$description();
        }
        realm.close();
        mWebView.loadData(description, "text/html; charset=UTF-8", "ISO-8859-1");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
    }
}
