package z9;

/** The speakers and sound remotes screen of the new speaker design, under the name the old onboarding host opens. */
public class SpeakerGroupingFragment extends app.pairing.ManageSyladexFragment {
    public static SpeakerGroupingFragment newInstance(boolean showBackButton, int soundRemoteId) {
        return new SpeakerGroupingFragment();
    }
}
