package aber.com.aber.Home;

import aber.com.aber.MyAnswers.MyAnswersFragementy;
import aber.com.aber.MyAnswers.MyAnswers_answersFragement;
import aber.com.aber.Settings.GcmBroadcastReceiver;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A question's answers, listed by MyAnswers_answersFragement. The question is Post_id of the
 * question bundle, or, when opened from a notification without arguments,
 * GcmBroadcastReceiver.ques_id.
 */
public class Answer_Details_Fragment extends MyAnswers_answersFragement {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The answers list loads the question in MyAnswersFragementy.question_idn.
        Bundle bundle = getArguments();
        // question_idn is set before super.onCreateView, so the list it builds uses this question
        // and not the previous one.
        if (bundle != null) {
            MyAnswersFragementy.question_idn = bundle.getString("Post_id");
        } else {
            // Without arguments, the question is whatever GcmBroadcastReceiver.ques_id currently
            // holds.
            MyAnswersFragementy.question_idn = GcmBroadcastReceiver.ques_id;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
