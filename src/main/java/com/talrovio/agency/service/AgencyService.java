/*
 * Contract for fetching agency summaries; the shown implementation returns only active agencies.
 */
package com.talrovio.agency.service;

import com.talrovio.agency.service.dto.AgencySummaryDTO;

import java.util.List;

public interface AgencyService {
    List<AgencySummaryDTO> getAllAgenciesSummary();
}
