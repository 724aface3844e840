package app.vpn.tasks;

/**
 * Error UI state. Equality and hashCode depend only on message, so two errors with the same text
 * compare equal.
 */
public final class ErrorState extends UiState {
    public final String message;

    public ErrorState(String message) {
        // message must be non-null, because hashCode dereferences it without a check.
        P1.i.e(message, "message");
        this.message = message;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ErrorState)) {
            return false;
        }
        ErrorState errorState = (ErrorState) other;
        if (!P1.i.a(this.message, errorState.message)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return this.message.hashCode();
    }

    public final String toString() {
        return A0.v_2.o(new StringBuilder("Error(message="), this.message, ")");
    }
}
