/*
 * Base dialog fragment. setSize stores a scaled width and height, which onStart applies to the
 * dialog window. The key listener, for subclasses to attach, turns the back key into a click sound
 * and a cancel. Cancelling resets IdleTimer, and an Unbinder set by a subclass is released in
 * onDestroyView.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.Window;

import butterknife.Unbinder;

import com.galnotix.footballclicker.R;

public class SizedDialogFragment extends DialogFragment {
  protected final DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
      // dialog cancel intercept for back button click
      if (keyCode == KeyEvent.KEYCODE_BACK) {
        SoundManager.getInstance().playSound(R.raw.button_click_2);
        dismissDialog();
      }

      // Returning true consumes every key, not only back, so the dialog does no default key
      // handling.
      return true;
    }
  };
  protected Unbinder unbinder;
  protected int dialogWidth, dialogHeight;

  @Override
  public void onStart() {
    super.onStart();
    // If no size was set, both values stay 0 and the window keeps its default layout.
    if (dialogWidth == 0 || dialogHeight == 0) {
      return;
    }

    Window window = getDialog().getWindow();
    if (window != null) {
      window.setLayout(dialogWidth, dialogHeight);
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(LanguageManager.getInstance().wrapContext(context));
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    IdleTimer.getInstance().reset();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();

    if (unbinder != null) {
      unbinder.unbind();
    }
  }

  public void dismissDialog() {
    if (getDialog() != null) {
      // cancel, unlike dismiss, goes through onCancel and so resets the idle timer.
      getDialog().cancel();
    }
  }

  /**
   * The sizes are passed through ViewUtils.ScaledSize and only take effect if set before onStart.
   */
  protected void setSize(int width, int height) {
    ViewUtils.ScaledSize size = new ViewUtils.ScaledSize(width, height);
    dialogWidth = size.getWidth();
    dialogHeight = size.getHeight();
  }
}
