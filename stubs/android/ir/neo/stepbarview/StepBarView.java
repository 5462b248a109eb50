// PLACEHOLDER: owned by test-taking helper; the lead keeps the owner's version
package ir.neo.stepbarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class StepBarView extends View {
    public interface OnStepChangeListener {
        void onStepChanged(int step);
    }

    public StepBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxCount(int max) {
    }

    public void setOnStepChangeListener(OnStepChangeListener listener) {
    }

    public int getReachedStep() {
        return 0;
    }

    public void setReachedStep(int step) {
    }
}
