package z9;

/** The start of adding speakers, under the name the old onboarding host opens. */
public class SyladexOnboardingFragment extends app.syladex.SpeakerOnboardingFragment {}
