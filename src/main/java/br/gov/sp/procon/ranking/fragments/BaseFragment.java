/*
 * Turns the fragment's start/stop lifecycle and its user-visible hint into viewDidAppear and
 * viewDidDesappear callbacks, which are empty by default, alongside an empty doFinalizar for
 * subclasses to override. Two flags track whether the fragment is started and visible.
 * viewDidAppear runs when both are true, from whichever of onStart or setUserVisibleHint brings
 * that about.
 */
package br.gov.sp.procon.ranking.fragments;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

    private Boolean isVisible = false;
    private Boolean isStarted = false;

    public void viewDidAppear() {
    }

    public void viewDidDesappear() {
    }

    /**
     * AnexosFragment overrides this to send its PUT.
     */
    public void doFinalizar() {
    }

    @Override
    public void onStart() {
        super.onStart();
        isStarted = true;
        if (isVisible && isStarted) {
            viewDidAppear();
        }
    }

    @Override
    public void onStop() {
        // Clearing this before super means a hint change while stopped fires neither callback.
        // onStop itself sends no disappear callback.
        isStarted = false;
        super.onStop();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // With the fragment started, a true hint fires viewDidAppear and a false hint fires
        // viewDidDesappear. Before onStart, a hint only updates the flag.
        this.isVisible = isVisibleToUser;

        /*
         * Manter esta ordem, método visibleToUser = true para ação após entrada na tela e
		 * o  método visibleToUser = false para ação após saída da tela.
		 */
        if (isVisible && isStarted) {
            viewDidAppear();
        } else if (isStarted && !isVisibleToUser) {
            viewDidDesappear();
        }
    }

    public abstract boolean isValidInformaion();
    public abstract boolean isValidInformaionBack();
    public abstract Object getObjectReference();
}
