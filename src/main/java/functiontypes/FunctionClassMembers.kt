package functiontypes

import N2.h_2
import T2.o_2
import e2.e_2
import y3.l_2

/**
 * Members of a function class: one entry for the kinds with ordinal 0 and 1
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
    override fun h() = (b as FunctionClassDescriptor).let { fnc ->
        when (fnc.r.ordinal) {
            0 -> listOf(l_2.p(fnc, false))

            1 -> listOf(l_2.p(fnc, true))

            else -> emptyList()
        }
    }
}
