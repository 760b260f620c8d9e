/*
 * Base for the speed and trim fragments: it keeps the attached Context so getContext still returns
 * it even when the framework's would be null, and calls the subclass's initView once the view
 * exists.
 */
package app.trim;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
	public Context context = null;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}

	@Override
	public Context getContext() {
		if (context != null) {
			return context;
		}
		return super.getContext();
	}

	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
		initView();
	}

	public abstract void initView();
}
