package z9;

/** Linking a sound remote to a speaker, under the name the old onboarding host opens. */
public class SyladexGuideFragment extends app.syladex.SyladexLinkFragment {}
