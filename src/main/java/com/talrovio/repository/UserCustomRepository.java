/*
 * Builds JPA Criteria Specifications that filter users by role name and, optionally, match search
 * text against the full name or the email.
 */
package com.talrovio.repository;

import com.talrovio.domain.User;

import java.util.List;

import javax.persistence.criteria.Join;
import javax.persistence.criteria.JoinType;

import org.apache.commons.lang3.StringUtils;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Repository;

/**
 * Repository for custom queries
 */
@Repository
public class UserCustomRepository {
		
		public Specification<User> filterAgents(List<String> authoritiesObj, String search){
			return (root, criteriaQuery, criteriaBuilder) -> {
					// Composes the filters as (name OR email) AND role; when search is null or
					// empty, both text filters yield null, which composition drops, leaving only
					// the role filter.
					Specification<User> searchCondition=Specification.where(this.firstLastNameSearch(search)).or(this.emailSearch(search)).and(this.filterByRole(authoritiesObj));
				    // The inner join on authorities returns one row per matching authority, so
				    // distinct keeps a user with two listed roles from appearing twice.
				    return searchCondition.toPredicate(root, criteriaQuery.distinct(true), criteriaBuilder);	
		        };
        }
		
		 private Specification<User> firstLastNameSearch(String name) {
		        return (root, criteriaQuery, criteriaBuilder) -> {
		            if (StringUtils.isEmpty(name)) {
		                return null;
		            }
		            // Uppercases both sides so the match ignores case: search " ann " becomes
		            // %ANN%, which matches Joanne Smith as JOANNE SMITH.
		            return criteriaBuilder.like(criteriaBuilder.concat(criteriaBuilder.concat(criteriaBuilder.upper(root.get("firstName")),
		            		" "),criteriaBuilder.upper(root.get("lastName"))), "%" + name.trim().toUpperCase() + "%");
		        };
		    }
		 
		 private Specification<User> emailSearch(String email) {
		        return (root, criteriaQuery, criteriaBuilder) -> {
		            if (StringUtils.isEmpty(email)) {
		                return null;
		            }
		            return criteriaBuilder.like(root.get("email"), "%" + email.trim() + "%");
		        };
		    }
		 
		 public Specification<User> filterByRole(List<String> authoritiesObj) {
		        return (root, criteriaQuery, criteriaBuilder) -> {
		        	Join<String,Object> userAuth=root.join("authorities",JoinType.INNER);
		        	return userAuth.get("name").in(authoritiesObj);
		        };
		    }
}
