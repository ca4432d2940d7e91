package topics

import java.util.Objects

class TopicList(topics: List<Topic>) {

    val topics = topics


    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is TopicList) return false
        val that = o as TopicList
        // Sizes must match first because the set comparison ignores duplicates; element order is
        // ignored.
        if (this.topics.size != that.topics.size) {
            return false
        }
        return HashSet(this.topics) == HashSet(that.topics)
    }

    override fun hashCode(): Int {
        // Hashes the set of topics, as equals compares them, so order does not change it.
        return Objects.hash(HashSet(topics))
    }

    override fun toString(): String {
        return "Topics=$topics"
    }
}
