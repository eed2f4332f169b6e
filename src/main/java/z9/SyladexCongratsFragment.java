package z9;

/** The speakers-added screen, under the name the old onboarding host opens with its congratulations. */
public class SyladexCongratsFragment extends app.syladex.SpeakerOnboardedFragment {}
