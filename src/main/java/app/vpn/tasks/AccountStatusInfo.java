/*
 * Immutable pair of a username and an account status string, compared and hashed by both fields
 * together. equals accepts null in either field, while hashCode calls hashCode on each field and
 * so needs both non-null.
 */
package app.vpn.tasks;

public final class AccountStatusInfo {
    public final String username;
    public final String accountStatus;

    public AccountStatusInfo(String username, String accountStatus) {
        this.username = username;
        this.accountStatus = accountStatus;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AccountStatusInfo)) {
            return false;
        }
        AccountStatusInfo other = (AccountStatusInfo) o;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(username, other.username)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(accountStatus, other.accountStatus)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Gives username.hashCode() * 31 + accountStatus.hashCode(); field hashes 2 and 5 give 67.
        int hash = username.hashCode() * 31;
        return accountStatus.hashCode() + hash;
    }

    @Override
    public final String toString() {
        return "AccountStatusInfo(username=" + username + ", accountStatus=" + accountStatus + ")";
    }
}
