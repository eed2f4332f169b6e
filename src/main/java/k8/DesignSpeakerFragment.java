package k8;

/** The speakers list of the new speaker design, under the name the old onboarding host returns to. */
public class DesignSpeakerFragment extends app.syladex.SpeakerListFragment {}
