package z9;

/** The speakers and sound remotes screen, under the name the old onboarding host opens once a sound remote is paired. */
public class SyladexManageFragment extends app.pairing.ManageSyladexFragment {
    public static SyladexManageFragment newInstance(boolean showBackButton, int soundRemoteId, boolean fromSettings) {
        return new SyladexManageFragment();
    }
}
