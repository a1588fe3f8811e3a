package com.belvidor.akiyama.data.repositories

// Maps a regex match to the text it matched.
private object YearSelector : (MatchResult) -> String {
    override fun invoke(it: MatchResult): String {
        // Returns the whole matched text, ignoring any capture groups.
        return it.value
    }
}
