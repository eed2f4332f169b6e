package z9;

/** The speakers-added screen, under the name the old onboarding host opens. */
public class SyladexSpeakersAddedFragment extends app.syladex.SpeakerOnboardedFragment {}
