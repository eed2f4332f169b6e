package z9;

/** Finding the speakers to add, under the name the old onboarding host opens. */
public class SyladexPairingFragment extends app.syladex.SpeakerOnboardingFragment {}
