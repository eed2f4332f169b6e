package z9;

/** The found speakers to add, under the name the old onboarding host opens. */
public class SyladexGroupingFragment extends app.syladex.SpeakerListFragment {}
