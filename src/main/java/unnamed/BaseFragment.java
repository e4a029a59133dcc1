/*
 * Base fragment that attaches with a context wrapped by LanguageManager and adds fragments by tag
 * with fade animations.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.galnotix.footballclicker.R;

public class BaseFragment extends Fragment {
  @Override
  public void onAttach(Context context) {
    super.onAttach(LanguageManager.getInstance().wrapContext(context));
  }

  protected void addFragment(Fragment fragment, String tag) {
    // getFragmentManager returns null when the fragment is detached, so the add is skipped then.
    if (getFragmentManager() != null) {
      getFragmentManager().beginTransaction()
          .setCustomAnimations(R.anim.view_fade_in, R.anim.view_fade_out)
          .disallowAddToBackStack()
          .add(fragment, tag)
          .commitAllowingStateLoss();
    }
  }
}
