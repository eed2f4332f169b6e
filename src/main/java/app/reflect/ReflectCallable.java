/*
 * Interface describing a callable member by name, return type, parameters, visibility and modifier
 * flags, invoked through call or callBy.
 */
package app.reflect;

import java.util.List;
import java.util.Map;

public interface ReflectCallable extends ServiceProxy {

	 ReflectTypeInfo getReturnType();

	 List getTypeParameters();

	 ReflectVisibility getVisibility();

	 boolean isFinal();

	 boolean isOpen();

	 boolean isAbstract();

	 boolean isSuspend();

	 List getParameters();

	 String getName();

	Object call(Object... args);

	Object callBy(Map args);

}
