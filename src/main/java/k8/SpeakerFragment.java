package k8;

/** The speakers list, under the name the old onboarding host (DeviceOnBoardingActivity) returns to. */
public class SpeakerFragment extends app.syladex.SpeakerListFragment {}
