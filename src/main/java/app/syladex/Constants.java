/*
 * Exposes one shared composable lambda that draws row content by passing its scope, composer and
 * change flags on to SignInButtonContent.
 */
package app.syladex;

public abstract class Constants {
    public static final androidx.compose.runtime.internal.ComposableLambda defaultOptions = androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(-983090392, false, (kotlin.jvm.functions.Function3<androidx.compose.foundation.layout.RowScope, androidx.compose.runtime.Composer, Integer, kotlin.Unit>) (scope, composer, changed) -> { SignInButtonContentKt.SignInButtonContent(scope, composer, changed); return kotlin.Unit.INSTANCE; });
}
