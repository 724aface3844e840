package functiontypes

import kotlin.reflect.jvm.internal.impl.builtins.functions.FunctionClassDescriptor
import kotlin.reflect.jvm.internal.impl.builtins.functions.FunctionInvokeDescriptor.Factory as invokeFactory
import kotlin.reflect.jvm.internal.impl.builtins.functions.FunctionTypeKind
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor as e_2
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.scopes.GivenFunctionsMemberScope as h_2
import kotlin.reflect.jvm.internal.impl.storage.StorageManager as o_2

/**
 * Members of a function class: one entry for the Function and SuspendFunction kinds
 * (the flag passed along tells them apart), none for any other kind.
 */
class FunctionClassMembers(
    storageManager: o_2,
    containingClass: e_2
) : h_2(storageManager, containingClass) {

    /**
     * The cast assumes the containing class is a FunctionClassDescriptor; any other class throws
     * ClassCastException here.
     */
    override fun computeDeclaredFunctions(): List<FunctionDescriptor> = (containingClass as FunctionClassDescriptor).let { fnc ->
        when (fnc.functionTypeKind) {
            FunctionTypeKind.Function.INSTANCE -> listOf(invokeFactory.create(fnc, false))

            FunctionTypeKind.SuspendFunction.INSTANCE -> listOf(invokeFactory.create(fnc, true))

            else -> emptyList()
        }
    }
}
